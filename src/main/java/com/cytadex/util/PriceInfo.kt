/*
 * Pairs a current price with a full price and an optional label, and converts it to and from
 * Android parcels and the serialization library's streams. Creator and Coder each read the fields
 * in the order they were written: price, fullPrice, label. Both prices are required, and the
 * readers throw when either comes back null.
 */
package com.cytadex.util

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class PriceInfo(val price: CurrencyAmount, val fullPrice: CurrencyAmount, val label: String?) : Parcelable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PriceInfo) return false

    if (price != other.price) return false
    if (fullPrice != other.fullPrice) return false
    if (label != other.label) return false

    return true
  }

  override fun hashCode(): Int {
    var result = price.hashCode()
    result = 31 * result + fullPrice.hashCode()
    result = 31 * result + (label?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PriceInfo(price=$price, fullPrice=$fullPrice, label=$label)"
  }

  override fun describeContents(): Int = 0

  /**
   * The order here must match Creator.createFromParcel, which reads two CurrencyAmount parcelables
   * and then the label.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(price, flags)
    dest.writeParcelable(fullPrice, flags)
    dest.writeString(label)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PriceInfo> = Creator()

    @JvmField val CODER = Coder()
  }

  class Creator : Parcelable.Creator<PriceInfo> {
    override fun createFromParcel(parcel: Parcel): PriceInfo {
      return PriceInfo(
        parcel.readParcelable<CurrencyAmount>(PriceInfo::class.java.classLoader)!!, // price
        parcel.readParcelable<CurrencyAmount>(PriceInfo::class.java.classLoader)!!, // fullPrice
        parcel.readString() // label
      )
    }

    override fun newArray(size: Int): Array<out PriceInfo?> {
      return arrayOfNulls(size)
    }
  }

  class Coder : ObjectSerializer<PriceInfo>(0, PriceInfo::class.java) {
    override fun isVersionSupported(version: Int): Boolean {
      return version == 0
    }

    override fun read(source: DataInput, version: Int): PriceInfo {
      return PriceInfo(
        CurrencyAmount.CODER.read(source),
        source.readNullable(CurrencyAmount.CODER)!!,
        source.readString()
      )
    }

    /**
     * The price is written as CurrencyAmount.CODER's version number followed by its fields, while
     * fullPrice goes through writeNullable with a presence marker. Read mirrors this with
     * CODER.read for price and readNullable for fullPrice, so these two writes cannot be swapped
     * without changing read.
     */
    override fun writeData(obj: PriceInfo, target: DataOutput) {
      target.writeInt(CurrencyAmount.CODER.version)
      CurrencyAmount.CODER.writeData(obj.price, target)
      target.writeNullable(obj.fullPrice, CurrencyAmount.CODER)
      target.writeString(obj.label)
    }
  }

}
