/*
 * Lists consent providers with their analytics labels; CODER serializes the choice for
 * CmpManager's stored preference.
 */
package com.cytadex.app.cmp

import serialization.EnumSerializer

enum class CmpProviderType(val analyticType: String) {
    UNDEFINED("undefined"),
    CYTADEX("cytadex"),
    GOOGLE("google");

    companion object {
        @JvmField
        val CODER = EnumSerializer(CmpProviderType::class.java, UNDEFINED, CYTADEX, GOOGLE)
    }
}
