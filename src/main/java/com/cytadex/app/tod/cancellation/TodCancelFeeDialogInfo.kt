/*
 * Packs the data for a cancellation-fee dialog (optional image, title, message, close-button text
 * and a list of cancel options) so it can cross a Parcel. writeToParcel writes a count before the
 * options, and the creator reads that count to rebuild the list, so the two sequences must stay
 * aligned field for field.
 */
package com.cytadex.app.tod.cancellation

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.core.model.image.Image

data class TodCancelFeeDialogInfo(
    val image: Image?,
    val title: String?,
    val message: String?,
    val options: ArrayList<TodCancelOption>,
    val closeButtonText: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(image, flags)
        dest.writeString(title)
        dest.writeString(message)
        // The size prefix is the only way the reader knows how many options follow; an empty list
        // writes 0 and reads back as an empty ArrayList.
        dest.writeInt(options.size)
        // Each option writes its fields inline with no class marker, so the reader must call
        // TodCancelOption.CREATOR directly rather than readParcelable.
        options.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(closeButtonText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodCancelFeeDialogInfo> = TodCancelFeeDialogInfoCreator()
    }

    class TodCancelFeeDialogInfoCreator : Parcelable.Creator<TodCancelFeeDialogInfo> {
        override fun createFromParcel(parcel: Parcel): TodCancelFeeDialogInfo {
            // Argument order mirrors writeToParcel: image, title, message, options, close text.
            return TodCancelFeeDialogInfo(
                parcel.readParcelable(TodCancelFeeDialogInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { size ->
                    ArrayList<TodCancelOption>(size).apply {
                        // With size 3, this calls the option creator three times, consuming
                        // exactly the bytes the three writes produced before reading
                        // closeButtonText.
                        repeat(times = size) {
                            add(TodCancelOption.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TodCancelFeeDialogInfo?> = arrayOfNulls(size)
    }
}
