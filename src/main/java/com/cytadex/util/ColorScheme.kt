package com.cytadex.util

import androidx.annotation.AttrRes
import com.sanjuan.redtulum.R
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A meaning that a colour tells (an alert, a good state, live data, premium), by the theme's colour for it. */
enum class ColorScheme(@AttrRes val colorAttrId: Int) {
    CRITICAL(R.attr.colorCritical),
    GOOD(R.attr.colorGood),
    LIVE(R.attr.colorLive),
    PREMIUM(R.attr.colorPremium);

    /** Serializer format version 0: the scheme's name. */
    class Coder : ObjectSerializer<ColorScheme>(0, ColorScheme::class.java) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun read(source: DataInput, version: Int): ColorScheme = valueOf(source.readString())

        override fun writeData(obj: ColorScheme, target: DataOutput) = target.writeString(obj.name)
    }

    companion object {
        @JvmField
        val CODER = Coder()
    }
}
