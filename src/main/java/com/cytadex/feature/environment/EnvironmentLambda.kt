/*
 * A two-argument function object whose job is chosen by mode, set by the constructor used. In mode
 * 0 it receives a Composer and draws EnvironmentScaffold with the stored flag and event callback.
 * In mode 1 it is one fold step over coroutine context elements. Each step adds an element to the
 * accumulated context, copying or merging copyable thread context elements against a shared
 * leftover context. The same two fields carry different meanings in each mode.
 */
package com.cytadex.feature.environment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CopyableThreadContextElement

// Mode 0 restarts the environment scaffold; mode 1 folds coroutine context elements.
internal class EnvironmentLambda : (Any?, Any?) -> Any? {
    @JvmField
    val mode: Int
    @JvmField
    val `$onUiEvent`: Any
    @JvmField
    val `$showButton`: Boolean

    /**
     * In this mode, $onUiEvent holds the shared leftover context and $showButton tells whether a
     * new coroutine is being created.
     */
    constructor(leftoverContext: Ref.ObjectRef<CoroutineContext>, isNewCoroutine: Boolean) {
        this.mode = 1
        this.`$onUiEvent` = leftoverContext
        this.`$showButton` = isNewCoroutine
    }

    /**
     * The changed argument is not stored; a restart always passes 1 (forced) instead.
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
                val scaffold: @Composable () -> Unit = { EnvironmentScaffold(`$showButton`, onUiEvent) }
                composableLambdaInstance(-1732508023, false, scaffold).invoke(p1 as Composer, 1)
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val leftoverContext = `$onUiEvent` as Ref.ObjectRef<CoroutineContext>
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Elements that are not copyable are added to the accumulated context unchanged.
                if (element !is CopyableThreadContextElement<*>) {
                    return context.plus(element)
                }
                // Looks for an element with the same key in the leftover context.
                val newElement = leftoverContext.element.get(element.key)
                if (newElement == null) {
                    // With no counterpart, the element is copied for a child only when a new
                    // coroutine is created.
                    return context.plus(if (`$showButton`) element.copyForChild() else element)
                }
                // Removing the matched key means each leftover element is merged at most once.
                // After the fold, the leftover context keeps only the elements that had no
                // counterpart in the folded context.
                leftoverContext.element = leftoverContext.element.minusKey(element.key)
                @Suppress("UNCHECKED_CAST")
                return context.plus((element as CopyableThreadContextElement<Any?>).mergeForChild(newElement))
            }
        }
    }
}
