/*
 * Serializable user feedback, a correctness flag plus optional comment, exposed through
 * UserFeedback.
 */
package com.zalririx.sdk.api.domains.journey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserFeedbackRest(
    @SerialName("correct") val correct: Boolean,
    @SerialName("comment") val comment: String?,
) : UserFeedback {
    override fun correct(): Boolean = correct

    override fun comment(): String? = comment
}
