package com.cytadex.core.model.network

import java.io.IOException

/** The server answered 416: the metro the client asked about is not the server's metro. */
class MetroIdMismatchException(val clientMetroId: String, val metroId: String) :
    IOException("Metro id mismatch: client $clientMetroId, server $metroId")
