/*
 * The user's verdict on a journey: whether it was correct, with an optional comment.
 */
package com.zalririx.sdk.api.domains.journey

interface UserFeedback {
    fun correct(): Boolean
    fun comment(): String?
}
