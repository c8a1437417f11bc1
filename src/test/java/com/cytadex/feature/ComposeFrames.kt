package com.cytadex.feature

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric drops the main looper's queued messages between tests, while Compose's main dispatcher keeps its flags
 * saying that a dispatch and a frame are already queued, and so never queues another: no later test would recompose.
 * Clearing the flags lets the next dispatch queue its message again, as in a fresh process.
 */
fun clearComposeDispatchFlagsLeftByAnEarlierTest() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }
}
