package com.cytadex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/** Application-scoped bindings of the app component. */
object AppModule {

    /**
     * Whether the user holds a premium subscription. No subscription or billing service answers
     * here, so the state is not premium.
     */
    @JvmStatic
    fun provideIsPremiumState(context: Context, scope: CoroutineScope): StateFlow<Boolean> =
        flowOf(false).stateIn(scope, SharingStarted.Eagerly, false)
}
