package remote

/**
 * The stop arrivals remote source that the stop schedule cache is built with; it takes no
 * arguments.
 */
class RemoteDataSource
