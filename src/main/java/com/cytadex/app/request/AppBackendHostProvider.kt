package com.cytadex.app.request

import android.content.Context
import com.cytadex.core.network.BackendHostProvider
import com.sanjuan.redtulum.R

/**
 * Sends the requests that are tagged with a backend to the app's server setting (server_host),
 * the host that the app's other server paths name.
 */
class AppBackendHostProvider(private val context: Context) : BackendHostProvider {

    override fun getHost(): String = context.getString(R.string.server_host)
}
