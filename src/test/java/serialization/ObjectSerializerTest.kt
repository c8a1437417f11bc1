/*
 * Checks the serialization helpers on app models. writeAndRead writes a value through a
 * SerializationTarget into memory and reads it back through a SerializationSource with the same
 * serializer, so equality shows both sides agree, null included. A pathway is round-tripped
 * through its own SERIALIZER on DataOutput and DataInput. The last test checks that reading throws
 * IOException on bad input.
 */
package serialization

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.dordenex.model.ServiceAlertPreview
import com.cytadex.data.dordenex.model.ServiceAlertStatus
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import metro.TransitStopPathway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ObjectSerializerTest {

    private fun <T> writeAndRead(value: T?, serializer: ObjectSerializer<T>): T? {
        val bytes = ByteArrayOutputStream()
        SerializationTarget(bytes).writeObject(value, serializer)
        return SerializationSource(ByteArrayInputStream(bytes.toByteArray())).readObject(serializer)
    }

    @Test
    fun anAlertIsWrittenAndReadBackWithItsNestedObjects() {
        val alert = ServiceAlertPreview(
            "alert-7", ServiceAlertStatus(ServiceAlertCategory.MODIFIED, "Detour"), "Line 4 detour",
            UtcTime(1_700_000_000_000), null, UtcTime(1_700_000_360_000),
        )
        assertEquals(alert, writeAndRead(alert, ServiceAlertPreview.CODER))
        // A null value must come back as null through writeObject and readObject.
        assertEquals(null, writeAndRead(null, ServiceAlertPreview.CODER))
    }

    @Test
    fun aPathwayWrittenByItsSerializerIsReadBackByItsSerializer() {
        // The third argument is null, so the pathway's serializer must also carry that null
        // through.
        val pathway = TransitStopPathway("exit-2", 3, null, LatLonE6(32_080_000, 34_780_000))
        val bytes = ByteArrayOutputStream()
        TransitStopPathway.SERIALIZER.write(pathway, DataOutput(bytes))
        val source = DataInput(ByteArrayInputStream(bytes.toByteArray()))
        assertEquals(pathway, TransitStopPathway.SERIALIZER.read(source))
    }

    @Test
    fun storedDataOfAnUnsupportedVersionOrWithAMissingValueIsRejected() {
        // The stream holds only the int 1, which UtcTime's serializer must refuse.
        val newer = ByteArrayOutputStream().also { DataOutput(it).writeInt(1) }.toByteArray()
        assertThrows(IOException::class.java) {
            DataInput(ByteArrayInputStream(newer)).readNonNullObject(UtcTime.SERIALIZER)
        }
        // writeString(null) records a null string, and readNonNullString must refuse it rather
        // than return null.
        val nullString = ByteArrayOutputStream().also { DataOutput(it).writeString(null) }.toByteArray()
        assertThrows(IOException::class.java) {
            DataInput(ByteArrayInputStream(nullString)).readNonNullString()
        }
    }
}
