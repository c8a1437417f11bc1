/*
 * Holds one issued token with its issue and expiry times, and encodes it as two longs followed by
 * the token string; its coder reads them back in that order.
 */
package com.cytadex.data.auth.model

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A token the server issued, with the times (epoch milliseconds) it was issued and expires.
 */
data class AuthenticationToken(val issueTime: Long, val expirationTime: Long, val token: String) {

    companion object {

        @JvmField
        val CODER = Coder(AuthenticationToken::class.java)
    }

    class Coder(type: Class<AuthenticationToken>) : ObjectSerializer<AuthenticationToken>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: AuthenticationToken, target: DataOutput) {
            target.writeLong(obj.issueTime)
            target.writeLong(obj.expirationTime)
            target.writeString(obj.token)
        }

        /**
         * Arguments are evaluated left to right, so the first long read becomes issueTime and the
         * second becomes expirationTime, matching writeData.
         */
        override fun read(source: DataInput, version: Int): AuthenticationToken =
            AuthenticationToken(source.readLong(), source.readLong(), source.readNonNullString())
    }
}
