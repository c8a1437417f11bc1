package com.cytadex.core.common.util

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Returns the value from [get] if present. Otherwise checks [get] again while holding this mutex
 * and, if still absent, creates the value with [create] and passes it to [onCreated] before
 * returning it.
 */
suspend fun <T : Any> Mutex.getOrCreate(
    get: suspend () -> T?,
    create: suspend () -> T,
    onCreated: suspend (T) -> Unit,
): T =
    get() ?: withLock {
        get() ?: create().let { onCreated(it); it }
    }
