package di

import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Provisions of the application's component: the background dispatcher and the app's context. */
object AppProvisions {
    /** Runs blocking work (storage, network, database) off the main thread. */
    @JvmStatic
    fun provideBackgroundDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun provideContext(module: ApplicationContextModule): Context =
        ApplicationContextModule_ProvideContextFactory.provideContext(module)
}
