/*
 * Adds encryption around an ObjectDataStoreSerializer. Reads decrypt the input stream and let the
 * delegate parse the plaintext, while writes let the delegate serialize into an encrypting stream.
 * Both directions pass the same associated data from AssociatedDataProvider.
 */
package com.cytadex.core.common.storage.datastore.serializer

import android.content.Context
import androidx.datastore.core.Serializer
import encryption.AssociatedDataProvider
import encryption.EncryptionProvider
import java.io.InputStream
import java.io.OutputStream
import streams.OutputStreamWrapper

class EncryptionDataStoreSerializer<T>(private val context: Context, private val delegate: ObjectDataStoreSerializer<T>) : Serializer<T> {

    override val defaultValue: T
        get() = delegate.defaultValue

    override suspend fun readFrom(input: InputStream): T {
        return EncryptionProvider.get(context)
            .decryptingStream(input, AssociatedDataProvider.associatedData)
            .let {
                delegate.readFrom(it)
            }
    }

    override suspend fun writeTo(t: T, stream: OutputStream) {
        EncryptionProvider.get(context)
            .encryptingStream(OutputStreamWrapper(stream), AssociatedDataProvider.associatedData)
            .use {
                delegate.writeTo(t, it)
            }
        stream.flush()
    }
}
