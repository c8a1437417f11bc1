package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Property reference whose value is read from the receiver, cast to State, on every get call.
 */
private class RouteLocationReference(receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int) :
    PropertyReference0Impl(receiver, owner, name, signature, flags) {
    override fun get(): Any? {
        // A receiver that is not a State throws ClassCastException here.
        return (receiver as State<*>).value
    }
}
