package com.cytadex.commons.request

/** Reads the result a request was answered with: the HTTP status of its reply. */
object RequestResults {

    /** A 2xx status. */
    @JvmStatic
    fun isSuccess(result: Int): Boolean = result in 200..299
}
