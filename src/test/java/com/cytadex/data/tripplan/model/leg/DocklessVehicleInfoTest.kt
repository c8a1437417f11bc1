/*
 * Writes one dockless vehicle through its coder into a byte buffer and reads it back, expecting an
 * equal vehicle.
 */
package com.cytadex.data.tripplan.model.leg

import com.cytadex.core.model.image.BarcodeImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.DataInput
import serialization.DataOutput

class DocklessVehicleInfoTest {

    @Test
    fun aVehicleIsReadBackAsWrittenWithItsMissingLevels() {
        // The null arguments check that absent values survive the round trip along with the set
        // ones.
        val vehicle = DocklessVehicleInfo(
            DocklessVehicleInfo.Type.ELECTRIC_SCOOTER, "op-1", "Scooters", null, "v-9", "Scooter 9",
            BarcodeImage("image"), BarcodeImage("small"), BarcodeImage("pin"), null, 80, null, 1, "0.25/min",
        )
        val bytes = ByteArrayOutputStream()
        DocklessVehicleInfo.coder.write(vehicle, DataOutput(bytes))
        assertEquals(vehicle, DocklessVehicleInfo.coder.read(DataInput(ByteArrayInputStream(bytes.toByteArray()))))
    }
}
