/*
 * An IOException that passes an optional message and cause straight to its superclass.
 */
package com.cytadex.user

import java.io.IOException

class RemoteUserStorageException(message: String?, cause: Throwable?) : IOException(message, cause)
