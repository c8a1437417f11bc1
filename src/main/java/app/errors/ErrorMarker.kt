package app.errors

/** Marker interface parameterized by an error type. */
interface ErrorMarker<Error>
