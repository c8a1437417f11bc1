package com.cytadex.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.image.decoder.AnchoredBitmap
import com.cytadex.commons.utils.UiUtils
import kotlin.math.roundToInt

/** The bitmaps that screens put on the map as marker icons. */
object MapImageUtils {

    /**
     * How far the icons reach around the points that they mark, in pixels: the most that any of them
     * reaches left of, above, right of and below its anchor. An icon without an anchor hangs from its
     * bottom centre, as the map draws it; no icon gives an empty Rect. The icons are those that the
     * image resolvers get from the app's Glide module, `app.image2` anchored bitmaps.
     */
    @JvmStatic
    fun computeBounds(icons: Collection<*>): Rect {
        val bounds = Rect()
        for (icon in icons) {
            if (icon !is app.image2.AnchoredBitmap) continue
            val width = icon.data.width
            val height = icon.data.height
            val left = ((icon.anchor?.x ?: 0.5f) * width).roundToInt()
            val top = ((icon.anchor?.y ?: 1f) * height).roundToInt()
            bounds.left = maxOf(bounds.left, left)
            bounds.top = maxOf(bounds.top, top)
            bounds.right = maxOf(bounds.right, width - left)
            bounds.bottom = maxOf(bounds.bottom, height - top)
        }
        return bounds
    }

    /**
     * A marker icon of the drawable, at its own size, with the label written beside it (see
     * [labelIcon]). The id names the image that the drawable was loaded from (0 for the default icon).
     */
    @JvmStatic
    fun createMarkerIcon(context: Context, id: Int, drawable: Drawable, label: String?): AnchoredBitmap {
        val width = maxOf(drawable.intrinsicWidth, 1)
        val height = maxOf(drawable.intrinsicHeight, 1)
        val icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(icon))
        return labelIcon(context, icon, label)
    }

    /**
     * The icon with the label written beside it, anchored at the icon's centre; without a label it
     * is the icon alone.
     */
    @JvmStatic
    fun labelIcon(context: Context, icon: Bitmap, label: String?): AnchoredBitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
            color = android.graphics.Color.BLACK
        }
        val gap = if (label.isNullOrEmpty()) 0f else UiUtils.dpToPixelsFloat(context.resources, 4f)
        val textWidth = if (label.isNullOrEmpty()) 0f else paint.measureText(label)
        val textHeight = paint.fontMetrics.let { it.descent - it.ascent }
        val width = icon.width + Math.ceil((gap + textWidth).toDouble()).toInt()
        val height = maxOf(icon.height, Math.ceil(textHeight.toDouble()).toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(icon, 0f, (height - icon.height) / 2f, null)
        if (!label.isNullOrEmpty()) {
            canvas.drawText(label, icon.width + gap, (height - textHeight) / 2f - paint.fontMetrics.ascent, paint)
        }
        return AnchoredBitmap(bitmap, PointF(icon.width / 2f / width, 0.5f))
    }
}
