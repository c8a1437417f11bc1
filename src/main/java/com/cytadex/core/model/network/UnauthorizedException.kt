package com.cytadex.core.model.network

import java.io.IOException

/** The server answered 401: the request's credentials were refused. */
class UnauthorizedException : IOException("Unauthorized")
