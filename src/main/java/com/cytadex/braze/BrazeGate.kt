/*
 * Single-method interface whose isOpen reports a yes-or-no condition, so it can be written as a
 * lambda.
 */
package com.cytadex.braze

fun interface BrazeGate {
    fun isOpen(): Boolean
}
