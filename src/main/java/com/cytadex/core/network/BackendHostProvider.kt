package com.cytadex.core.network

/** Gives the base URL that requests tagged with a backend are sent to. */
interface BackendHostProvider {
    fun getHost(): String
}
