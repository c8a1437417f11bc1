package com.cytadex.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.TypedValue
import app.image.decoder.AnchoredBitmap
import com.cytadex.commons.utils.Color
import com.cytadex.commons.utils.UiUtils
import com.cytadex.core.model.image.Image
import graphics.DrawableLoader

/** Styles of the lines and markers that screens draw on the map. */
object MapStyleUtils {

    /** A solid line of the colour, 4 dp wide with round joins. */
    @JvmStatic
    fun createLineStyle(context: Context, color: Color): LineStyle =
        LineStyle(color, UiUtils.dpToPixelsFloat(context.resources, 4f), LineStyle.LineJoin.ROUND, null, null, 0f, null)

    /**
     * A marker of the icon with the title written beside it, anchored at the icon's centre; without
     * a title it is the icon alone.
     */
    @JvmStatic
    fun createLabeledMarker(context: Context, iconRes: Int, image: Image, title: String?): MarkerZoomStyle {
        val icon = DrawableLoader.loadBitmap(context, iconRes)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
            color = android.graphics.Color.BLACK
        }
        val gap = if (title.isNullOrEmpty()) 0f else UiUtils.dpToPixelsFloat(context.resources, 4f)
        val textWidth = if (title.isNullOrEmpty()) 0f else paint.measureText(title)
        val textHeight = paint.fontMetrics.let { it.descent - it.ascent }
        val width = icon.width + Math.ceil((gap + textWidth).toDouble()).toInt()
        val height = maxOf(icon.height, Math.ceil(textHeight.toDouble()).toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(icon, 0f, (height - icon.height) / 2f, null)
        if (!title.isNullOrEmpty()) {
            canvas.drawText(title, icon.width + gap, (height - textHeight) / 2f - paint.fontMetrics.ascent, paint)
        }
        return MarkerZoomStyle(image, AnchoredBitmap(bitmap, PointF(icon.width / 2f / width, 0.5f)))
    }
}
