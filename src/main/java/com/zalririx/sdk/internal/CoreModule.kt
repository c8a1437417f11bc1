package com.zalririx.sdk.internal

import android.content.Context
import android.os.Handler
import androidx.work.WorkManager

/**
 * The SDK's core providers, written from their factories' calls (`AppStateFactory`, `HandlerFactory2`,
 * `WorkManagerFactory`): the coroutine dispatchers, a handler on the main thread and the app's WorkManager.
 */
class CoreModule {
    fun provideDispatcherProvider(): DispatcherProvider2 = DispatcherProvider()

    fun provideHandler(context: Context): Handler = Handler(context.mainLooper)

    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
