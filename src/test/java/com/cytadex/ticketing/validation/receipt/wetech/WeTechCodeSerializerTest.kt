/*
 * Checks that the receipt's visual code and activation info survive a write through their
 * serializers and a read back, both with a barcode format and with no format. Each value is
 * written to an in-memory byte stream and then read from a new stream over those bytes.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.barcode.BarcodeFormat
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class WeTechCodeSerializerTest {

    /**
     * Writes value with serializer, then reads from a new stream over the written bytes, so a
     * result equal to the input shows that the write and read formats agree.
     */
    private fun <T> writeAndRead(value: T, serializer: ObjectSerializer<T>): T {
        val bytes = ByteArrayOutputStream()
        serializer.write(value, DataOutput(bytes))
        return serializer.read(DataInput(ByteArrayInputStream(bytes.toByteArray())))
    }

    @Test
    fun aReceiptsCodesComeBackWithOrWithoutTheirFormat() {
        val code = WeTechVisualCode(BarcodeFormat.AZTEC, "QkFTRTY0", 1_700_000_060_000)
        assertEquals(code, writeAndRead(code, WeTechVisualCode.serializer))
        assertEquals(code.copy(format = null), writeAndRead(code.copy(format = null), WeTechVisualCode.serializer))

        val activation = WeTechActivationInfo(BarcodeFormat.QR_CODE, "T-1", 1_700_000_900_000)
        assertEquals(activation, writeAndRead(activation, WeTechActivationInfo.ADAPTER))
        assertEquals(activation.copy(format = null), writeAndRead(activation.copy(format = null), WeTechActivationInfo.ADAPTER))
    }
}
