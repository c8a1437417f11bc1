/*
 * Pairs the access and refresh tokens with a binary coder so the pair can be stored and read back.
 * The coder writes the access token first and the refresh token second, each through
 * AuthenticationToken.CODER.
 */
package com.cytadex.data.auth.model

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * The user's tokens: [accessToken] signs requests and [refreshToken] renews it.
 */
data class AuthenticationInfo(val accessToken: AuthenticationToken, val refreshToken: AuthenticationToken) {

    companion object {

        @JvmField
        val CODER = Coder(AuthenticationInfo::class.java)
    }

    class Coder(type: Class<AuthenticationInfo>) : ObjectSerializer<AuthenticationInfo>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: AuthenticationInfo, target: DataOutput) {
            target.writeNonNullObject(obj.accessToken, AuthenticationToken.CODER)
            target.writeNonNullObject(obj.refreshToken, AuthenticationToken.CODER)
        }

        /**
         * The first token read becomes the access token, so swapping the two writes in writeData
         * would swap the tokens on every later read.
         */
        override fun read(source: DataInput, version: Int): AuthenticationInfo =
            AuthenticationInfo(AuthenticationToken.CODER.read(source), AuthenticationToken.CODER.read(source))
    }
}
