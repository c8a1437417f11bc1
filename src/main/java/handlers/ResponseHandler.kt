package handlers

import io.ktor.client.request.HttpRequest

/** Told of each typed error that the response validation is about to throw, with its request. */
typealias ResponseHandler = suspend (Throwable, HttpRequest) -> Unit
