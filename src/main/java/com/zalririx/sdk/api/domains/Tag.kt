package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.TagRest
import com.zalririx.sdk.internal.NameValidator

interface Tag {

    /**
     * The tag value.
     */
    fun value(): String

    companion object {

        /**
         * Create a [Tag] after validating the value.
         */
        @JvmStatic
        fun create(value: String): Tag {
            // Runs before TagRest is built, so any failure it raises leaves no Tag.
            NameValidator.validate(value)
            return TagRest(value)
        }
    }
}
