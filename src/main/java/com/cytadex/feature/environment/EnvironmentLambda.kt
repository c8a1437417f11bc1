package com.cytadex.feature.environment

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.y_2

// Mode 0 restarts the environment scaffold; mode 1 folds coroutine context elements.
class EnvironmentLambda : (Any?, Any?) -> Any? {
    @JvmField
    val mode: Int
    @JvmField
    val `$onUiEvent`: Any
    @JvmField
    val `$showButton`: Boolean

    /**
     * In this form the fields are reused: `$onUiEvent` holds the leftover context ref and
     * `$showButton` holds isNewCoroutine.
     */
    constructor(leftoverContext: Ref.ObjectRef<CoroutineContext>, isNewCoroutine: Boolean) {
        this.mode = 1
        this.`$onUiEvent` = leftoverContext
        this.`$showButton` = isNewCoroutine
    }

    /**
     * The changed argument is not stored; a restart always passes updateChangedFlags(1) instead.
     */
    constructor(`$showButton`: Boolean, `$onUiEvent`: (EnvironmentUiEvent) -> Unit, changed: Int) {
        this.mode = 0
        this.`$showButton` = `$showButton`
        this.`$onUiEvent` = `$onUiEvent`
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onUiEvent = `$onUiEvent` as (EnvironmentUiEvent) -> Unit
                EnvironmentScaffold(`$showButton`, onUiEvent, p1 as Composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val leftoverContext = `$onUiEvent` as Ref.ObjectRef<CoroutineContext>
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Elements that are not y_2 are added to the accumulated context unchanged.
                if (element !is y_2) {
                    return context.plus(element)
                }
                // Every key found in the leftover context is removed from it, so that leftover
                // element is taken at most once per fold.
                if (leftoverContext.element.get(element.key) == null) {
                    return context.plus(if (`$showButton`) element.m() else element)
                }
                leftoverContext.element = leftoverContext.element.minusKey(element.key)
                return context.plus(element.y())
            }
        }
    }
}
