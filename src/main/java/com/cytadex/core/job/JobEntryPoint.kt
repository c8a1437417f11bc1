package com.cytadex.core.job

/**
 * Lets the application component set the fields of [JobBroadcastReceiver].
 */
interface JobEntryPoint {
    fun injectJobReceiver(receiver: JobBroadcastReceiver)
}
