package com.cytadex.core.model.geo

/** The model's name for an open line of points: the shapes, segments and trip legs hold it. */
typealias Polyline = com.cytadex.commons.geo.Polyline
