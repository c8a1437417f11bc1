package com.cytadex.map

/**
 * The base of the styles that a map element takes at a zoom level: marker, line, area and the
 * other element styles.
 */
abstract class MapElementZoomStyle
