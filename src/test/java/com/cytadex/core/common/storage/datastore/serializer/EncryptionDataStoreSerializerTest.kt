/*
 * Writes a string through EncryptionDataStoreSerializer wrapped around a string serializer. It
 * checks that the output stream stays open and that the plain text does not appear in the written
 * bytes. Reading those bytes back must give the string again.
 */
package com.cytadex.core.common.storage.datastore.serializer

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import serialization.Writers

@RunWith(AndroidJUnit4::class)
class EncryptionDataStoreSerializerTest {

    @Test
    fun storesTheValueEncryptedAndLeavesTheStreamOpen() = runBlocking {
        val serializer = EncryptionDataStoreSerializer(
            ApplicationProvider.getApplicationContext(),
            ObjectDataStoreSerializer(Writers.STRING, Writers.STRING),
        )
        var closed = false
        // Overriding close only records the call, so a close by the serializer shows up.
        val output = object : ByteArrayOutputStream() {
            override fun close() {
                closed = true
            }
        }

        serializer.writeTo("departure-alerts", output)

        assertFalse(closed)
        // ISO-8859-1 maps each byte to one char, so any bytes decode, and a plain copy of the text
        // would show as a substring.
        assertFalse(String(output.toByteArray(), Charsets.ISO_8859_1).contains("departure-alerts"))
        assertEquals("departure-alerts", serializer.readFrom(ByteArrayInputStream(output.toByteArray())))
    }
}
