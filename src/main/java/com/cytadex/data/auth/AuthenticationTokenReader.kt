/*
 * Parses one serialized value from a DataInput, with readerType choosing the format: type 0 reads
 * a versioned authentication token, and any other type reads a string.
 */
package com.cytadex.data.auth

import com.cytadex.data.auth.model.AuthenticationToken
import java.io.IOException
import serialization.DataInput
import serialization.StreamParser

class AuthenticationTokenReader(val readerType: Int) : StreamParser<Any> {

    @Throws(IOException::class)
    override fun read(input: DataInput): Any {
        return when (readerType) {
            // Token layout: an int version that must be 0, then creation and expiry times as
            // longs, then a non-null string.
            0 -> {
                val version = input.readInt() // format version
                if (version != 0) {
                    throw IOException("Unable to read authentication token from file.")
                }
                val createdAtMillis = input.readLong()
                val expiresAtMillis = input.readLong()
                val jsonWebToken = input.readNonNullString()
                AuthenticationToken(createdAtMillis, expiresAtMillis, jsonWebToken)
            }
            else -> input.readString()
        }
    }
}
