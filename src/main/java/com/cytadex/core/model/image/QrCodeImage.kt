package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.load.Option
import com.google.zxing.BarcodeFormat
import digest.DigestWriter

/**
 * A barcode drawn from its content, such as a ticket's QR code.
 */
class QrCodeImage(@JvmField val data: String) : Image() {

    override val typeName: String = "QrCodeImage"

    override val id: Any
        get() = data

    override val tags: Array<String>? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
    }

    companion object {
        /** The barcode format that the code is drawn in, QR_CODE unless set; its name is part of the disk cache key. */
        @JvmField
        val BARCODE_FORMAT: Option<BarcodeFormat> =
            Option.disk("com.cytadex.image.model.QrCodeImage.Format", BarcodeFormat.QR_CODE) { keyBytes, format, digest ->
                digest.update(keyBytes)
                DigestWriter.writeString(digest, format.name)
            }

        @JvmField
        val CREATOR: Parcelable.Creator<QrCodeImage> = object : Parcelable.Creator<QrCodeImage> {
            override fun createFromParcel(source: Parcel): QrCodeImage = QrCodeImage(source.readString()!!)

            override fun newArray(size: Int): Array<QrCodeImage?> = arrayOfNulls(size)
        }
    }
}
