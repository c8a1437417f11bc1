package com.cytadex.core.model.network

import java.io.IOException

/** The server answered 424 with an error meant for the user: its code, title and text. */
class UserRequestError(val code: Int, val title: String, val text: String) : IOException(title)
