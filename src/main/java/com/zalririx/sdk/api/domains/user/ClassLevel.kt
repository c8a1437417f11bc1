package com.zalririx.sdk.api.domains.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ClassLevel] represents the class of service for which the user would like to travel.
 */
@Serializable
public enum class ClassLevel(public val stringValue: String) {
    @SerialName(value = "1")
    FIRST("1"),

    @SerialName(value = "2")
    SECOND("2");

    /**
     * Returns the serialized value "1" or "2" rather than the constant name.
     */
    override fun toString(): String {
        return this.stringValue
    }
}
