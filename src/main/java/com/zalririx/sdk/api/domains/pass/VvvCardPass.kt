package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.ImageId

/** A travel card: its number, the user's image and the subscriptions it holds. */
interface VvvCardPass : Pass {
    fun userImageId(): ImageId?
    fun number(): String
    fun dominoNames(): List<String>
}
