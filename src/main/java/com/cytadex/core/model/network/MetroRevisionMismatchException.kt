package com.cytadex.core.model.network

import java.io.IOException

/** The server answered 412: the client's metro data is not the server's latest revision. */
class MetroRevisionMismatchException(val metroId: String, val metroRevision: String) :
    IOException("Metro revision mismatch: metro $metroId, latest revision $metroRevision")
