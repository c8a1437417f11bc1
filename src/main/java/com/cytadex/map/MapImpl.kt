package com.cytadex.map

/** A map implementation's map in a map fragment, made by its type's MapLayerProvider. */
interface MapImpl
