package com.cytadex.data.auth.remote

/**
 * The server side of the user's authentication, beside the tokens kept on the device.
 */
interface AuthRemoteDataSource
