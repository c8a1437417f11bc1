/*
 * The suppressions let the code reference BaseContinuationImpl, which is internal to the Kotlin
 * standard library. On first use, the object builds a stack trace element named after
 * ArtificialFrame and resolves two class names, each with a fixed fallback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.util

import frames.ArtificialFrame

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object StackTraceRecoveryConstants {
    const val FAILSAFE_COUNT = 0

    init {
        val exception = Exception()
        val simpleName = ArtificialFrame::class.java.simpleName
        // Element 0 is the frame that created the exception, this initializer, so the new element
        // takes this file's name and line.
        val element = exception.stackTrace[0]
        StackTraceElement("_COROUTINE.$simpleName", "_", element.fileName, element.lineNumber)
        // Class names are resolved with fallbacks; the results are not used further.
        val baseContinuationImplClassName = runCatching { BaseContinuationImpl::class.java.canonicalName }
            .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
        val stackTraceRecoveryClassName = runCatching { StackTraceRecoveryConstants::class.java.canonicalName }
            .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
    }
}
