/*
 * Bundles a predicted line, a list of QR code strings and a source label, and makes them
 * Parcelable. Fields are written and read in the same order. All three are required on read, so a
 * missing line, list or source throws there.
 */
package com.cytadex.app.mot.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.app.mot.purchase.model.MotQrCodeLinePrediction

data class MotQrCodeEstimation(
    val estimatedLine: MotQrCodeLinePrediction,
    val qrCodes: List<String>,
    val source: String) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(estimatedLine, flags)
            // writeStringList pairs with createStringArrayList on read, which rebuilds a list
            // holding the same entries in the same order.
            dest.writeStringList(qrCodes)
            dest.writeString(source)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MotQrCodeEstimation> {

                override fun createFromParcel(parcel: Parcel): MotQrCodeEstimation =
                    MotQrCodeEstimation(
                        parcel.readParcelable(MotQrCodeEstimation::class.java.classLoader)!!,
                        parcel.createStringArrayList()!!,
                        parcel.readString()!!
                    )

                override fun newArray(size: Int): Array<MotQrCodeEstimation?> =
                    arrayOfNulls(size)
            }
        }

}
