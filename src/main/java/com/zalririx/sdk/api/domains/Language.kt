/*
 * Validates an IETF tag and keeps only its language subtag, through the single factory of.
 */
package com.zalririx.sdk.api.domains

import java.util.Locale

class Language private constructor(val languageTag: String) {
    companion object {
        @JvmStatic
        fun of(ietfLanguageTag: String): Language {
            require(ietfLanguageTag.isNotEmpty() && ietfLanguageTag.length <= 35) { "Invalid IETF language tag found: '$ietfLanguageTag'. Empty or too long." }
            // "en-US" becomes "en"; a malformed tag yields an empty language, which the next check
            // rejects.
            val cleanLanguageTag = Locale.forLanguageTag(ietfLanguageTag).language
            require(cleanLanguageTag.length > 0) { "Invalid IETF language tag found: $ietfLanguageTag" }
            return Language(cleanLanguageTag)
        }
    }
}
