package com.cytadex.map

/** The map implementations that a map fragment can show its map with, each made by its MapLayerProvider. */
enum class MapImplType {
    GOOGLE
}
