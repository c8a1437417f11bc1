/*
 * Holds an info box's optional icon, title and subtitle plus a required color scheme, and converts
 * it to and from two formats: Android parcels through Creator and the serialization library
 * through Coder. Both formats write the fields in the same order (icon, title, subtitle, then
 * color), which differs from the constructor's order, so each reader rebuilds the object with the
 * color passed second. Equality and hashing cover all four fields.
 */
package com.cytadex.util

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.image.ImageCoders
import com.cytadex.core.model.image.Image
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class InfoBoxData(val icon: Image?, val backgroundColor: ColorScheme, val title: String?, val subtitle: String?) : Parcelable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InfoBoxData) return false

    if (icon != other.icon) return false
    if (title != other.title) return false
    if (subtitle != other.subtitle) return false
    if (backgroundColor != other.backgroundColor) return false

    return true
  }

  override fun hashCode(): Int {
    var result = icon?.hashCode() ?: 0
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (subtitle?.hashCode() ?: 0)
    result = 31 * result + backgroundColor.hashCode()
    return result
  }

  override fun toString(): String {
    return "InfoBoxData(icon=$icon, title=$title, subtitle=$subtitle, backgroundColor=$backgroundColor)"
  }

  override fun describeContents(): Int = 0

  /**
   * Must stay in step with Creator.createFromParcel; the color is written as its enum name so the
   * reader can look it up with valueOf.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(icon, flags)
    dest.writeString(title)
    dest.writeString(subtitle)
    dest.writeString(backgroundColor.name)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<InfoBoxData> = Creator()

    @JvmField val CODER = Coder()
  }

  class Creator : Parcelable.Creator<InfoBoxData> {
    override fun createFromParcel(parcel: Parcel): InfoBoxData {
      val icon = parcel.readParcelable<Image>(InfoBoxData::class.java.classLoader)
      val title = parcel.readString()
      val subtitle = parcel.readString()
      // Throws if the parceled name is missing or matches no ColorScheme constant.
      val backgroundColor = ColorScheme.valueOf(parcel.readString()!!)
      return InfoBoxData(icon, backgroundColor, title, subtitle)
    }

    override fun newArray(size: Int): Array<InfoBoxData?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Declares format version 0 and reports only that version as supported; read ignores its version
   * argument.
   */
  class Coder : ObjectSerializer<InfoBoxData>(0, InfoBoxData::class.java) {
    override fun isVersionSupported(version: Int): Boolean {
      return version == 0
    }

    override fun read(source: DataInput, version: Int): InfoBoxData {
      val icon = source.readNullable(ImageCoders.getInstance().imageCoder)
      val title = source.readString()
      val subtitle = source.readString()
      val backgroundColor = ColorScheme.CODER.read(source)
      return InfoBoxData(icon, backgroundColor, title, subtitle)
    }

    /**
     * The icon carries a nullable marker, so a missing icon round-trips as null.
     */
    override fun writeData(obj: InfoBoxData, target: DataOutput) {
      target.writeNullable(obj.icon, ImageCoders.getInstance().imageCoder)
      target.writeString(obj.title)
      target.writeString(obj.subtitle)
      ColorScheme.CODER.write(obj.backgroundColor, target)
    }
  }

}
