/*
 * Checks the conversion from degrees to microdegrees, for example -34.7817681° becoming
 * -34,781,768 so that precision beyond six decimals is lost, and that the info survives a parcel
 * round trip with equal fields.
 */
package com.cytadex.map

import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MapDisplayInfoTest {

    @Test
    fun locationInMicrodegreesSurvivesTheParcelToTheMapSheet() {
        val info = MapDisplayInfo(LatLonE6.fromDegrees(32.0853, -34.7817681), "Dropped pin")
        assertEquals(32_085_300, info.location.latitudeE6)
        assertEquals(-34_781_768, info.location.longitudeE6)

        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Rewinding to the start lets the creator read what was just written.
        parcel.setDataPosition(0)
        val read = MapDisplayInfo.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(info, read)
        // Converted back to degrees, the stored microdegrees give -34.781768.
        assertEquals(-34.781768, read.location.longitude, 1e-9)
    }
}
