package com.cytadex.commons.request

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the request on the IO dispatcher and suspends until its parsed response arrives; its errors are thrown. */
suspend fun <RS> sendRequest(request: CytadexRequest<*, RS>): RS = withContext(Dispatchers.IO) { request.execute() }

suspend fun <RS> CytadexRequest<*, RS>.awaitResponse(): RS = sendRequest(this)

@JvmName("sendRequestOf")
suspend fun <RS> CytadexRequest<*, RS>.sendRequest(): RS = sendRequest(this)

suspend fun <RS> CytadexRequest<*, RS>.await(): RS = sendRequest(this)
