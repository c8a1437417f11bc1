package app.theme

/** The component styles of a theme spec. */
class Shapes(val componentSpecs: ComponentSpecs)
