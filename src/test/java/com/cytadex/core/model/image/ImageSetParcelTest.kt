/*
 * Round-trips image sets through a Parcel: it writes with writeToParcel, rewinds, and reads back
 * with the type's CREATOR. The first test stores one image of each persistent type at sparse keys
 * and expects an equal set back. The second reads image refs back, checks that their keys keep
 * their order, and turns each ref into an image with an extra key appended.
 */
package com.cytadex.core.model.image

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.network.model.ServerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ImageSetParcelTest {

    private fun <T : Parcelable> throughParcel(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so it must be rewound to 0 before reading.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // Recycling in finally returns the parcel to the pool even when reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun aStopsImagesOfEveryStoredTypeComeBackFromTheParcel() {
        val images = SparseArray<PersistentImage>().apply {
            append(0, PersistentLocalImage("-12", arrayOf("night")))
            append(2, RemoteImage(ServerId(345), null))
            append(5, UriImage(Uri.parse("https://example.org/stop.png")))
            append(9, BarcodeImage("4011"))
        }
        val set = PersistentImageSet(images)

        assertEquals(set, throughParcel(set, PersistentImageSet.CREATOR))
    }

    @Test
    fun aLineGroupsImageRefsComeBackAndMakeTheirImages() {
        val refs = SparseArray<PersistentImageRef>().apply {
            append(1, RemoteLocalImageRef(-7, arrayOf("bus")))
            append(3, RemoteImageRef("812", null))
        }

        val read = throughParcel(PersistentImageRefSet(refs), PersistentImageRefSet.CREATOR).refs

        assertEquals(listOf(1, 3), listOf(read.keyAt(0), read.keyAt(1)))
        // Local ref -7 gives a local image with id "-7" and keys "bus" then "dark".
        assertEquals(PersistentLocalImage("-7", arrayOf("bus", "dark")), read.valueAt(0).withExtraKeys(arrayOf("dark")))
        // Remote ref "812" gives ServerId 812; with no keys of its own, only "dark" remains.
        assertEquals(RemoteImage(ServerId(812), arrayOf("dark")), read.valueAt(1).withExtraKeys(arrayOf("dark")))
    }
}
