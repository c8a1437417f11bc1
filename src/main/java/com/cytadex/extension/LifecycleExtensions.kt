package com.cytadex.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** True while the owner's lifecycle is at [state] or beyond. */
fun LifecycleOwner.isAtLeast(state: Lifecycle.State): Boolean = lifecycle.currentState.isAtLeast(state)
