/*
 * Turns the stored boolean into true or null, so false is never returned.
 */
package com.zalririx.sdk.internal

internal data class AdditionalCommunityFlag(private val userHasAdditionalCommunity: Boolean = false) {
    fun trueOrNull(): Boolean? =
      if (userHasAdditionalCommunity) {
        true
      } else {
        null
      }
}
