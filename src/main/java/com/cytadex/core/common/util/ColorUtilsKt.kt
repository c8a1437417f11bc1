package com.cytadex.core.common.util

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import androidx.core.graphics.ColorUtils

/**
 * Prepends "#", so the receiver must be hex digits without it, e.g. "FF0000"; Color.parseColor
 * throws IllegalArgumentException on malformed input.
 */
fun String.parseHexColor() =
    Color.parseColor("#$this")

/**
 * Lighten the provided [color] by raising its HSV value by 0.2.
 */
fun lighten(color: Int): Int {
    // Convert to HSV.
    val hsv = hsvBuffer.get()!!
    Color.colorToHSV(color, hsv)

    // Raise the value by 0.2, clamped to [0, 1].
    hsv[2] = (min(1.0, max(0.0, (hsv[2] + 0.2f).toDouble())).toFloat())

    // Restore the alpha channel and convert back to RGB.
    return Color.HSVToColor(Color.alpha(color), hsv)
}

/**
 * Returns if the color distance between [color1] and [color2] is at least [noticeableDifference].
 */
fun isColorDistanceAbove(color1: Int, color2: Int, noticeableDifference: Int): Boolean {
    val xyz1 = xyzBuffer.get()!!
    val xyz2 = labBuffer.get()!!
    ColorUtils.colorToLAB(color1, xyz1)
    ColorUtils.colorToLAB(color2, xyz2)
    // The comparison is strict, so a distance exactly equal to noticeableDifference returns false.
    return ColorUtils.distanceEuclidean(xyz1, xyz2) > noticeableDifference
}

/**
 * Index: 0 -> hue, 1 -> saturation, 2 -> value.
 */
private class HsvBuffer : ThreadLocal<FloatArray>() {
    override fun initialValue(): FloatArray {
        return FloatArray(3)
    }
}

/**
 * Index: 0 -> x, 1 -> y, 2 -> z.
 */
private class XyzBuffer : ThreadLocal<DoubleArray>() {
    override fun initialValue(): DoubleArray {
        return DoubleArray(3)
    }
}

private class LabBuffer : ThreadLocal<DoubleArray>() {
    override fun initialValue(): DoubleArray {
        return DoubleArray(3)
    }
}

/**
 * Per-thread scratch arrays avoid allocating on every call while keeping concurrent callers apart;
 * each call overwrites its thread's array.
 */
private val hsvBuffer = HsvBuffer()
private val xyzBuffer = XyzBuffer()
private val labBuffer = LabBuffer()

private fun relativeLuminance(color: Int): Double {
    // Formula: L = 0.2126 * R + 0.7152 * G + 0.0722 * B
    // where RGB are defined as:
    //
    //     if RsRGB < 0.04045         then R = RsRGB/12.92
    //     else                            R = ((RsRGB+0.055)/1.055)^2.4
    //
    //     if GsRGB < 0.04045         then G = GsRGB/12.92
    //     else                            G = ((GsRGB+0.055)/1.055)^2.4
    //
    //     if BsRGB < 0.04045         then B = BsRGB/12.92
    //     else                            B = ((BsRGB+0.055)/1.055)^2.4
    //
    // where L is relative luminance and sRGB consists of RsRGB, GsRGB and BsRGB

    fun linearize(i: Int): Double {
        // Scales a 0..255 channel to 0..1 before linearizing, e.g. 128 -> 0.502 -> ((0.502 +
        // 0.055) / 1.055)^2.4 ≈ 0.216.
        val c = i / 255.0
        return if (c < 0.04045) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
    }

    val r = linearize(Color.red(color))
    val g = linearize(Color.green(color))
    val b = linearize(Color.blue(color))

    return 0.2126 * r + 0.7152 * g + 0.0722 * b
}

fun contrastRatio(background: Int, foreground: Int): Double {
    // Formula: (L1 + 0.05) / (L2 + 0.05)
    // where
    //    L1 is the relative luminance of the lighter of the colors, and
    //    L2 is the relative luminance of the darker of the colors.

    val foregroundLuminance = relativeLuminance(
        // If foreground is translucent, combine the two colors.
        if (Color.alpha(foreground) < 255) ColorUtils.compositeColors(foreground, background) else foreground
    )
    val backgroundLuminance = relativeLuminance(background)

    // Ranges from 1 for equal luminance to 21 for white on black, (1.05 / 0.05); swapping the
    // colors only changes the alpha blend.
    return (max(foregroundLuminance, backgroundLuminance) + 0.05) / (min(foregroundLuminance, backgroundLuminance) + 0.05)
}
