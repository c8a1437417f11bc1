package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target
import com.cytadex.core.model.image.ViewImage

/**
 * Draws a [ViewImage]'s view into a pooled bitmap (no class in the first commit; written from its
 * callers, `app.bitmap.ViewImageDecoder` and the map image Glide module): a requested size is forced,
 * [Target.SIZE_ORIGINAL] lets the view measure itself.
 */
class ViewImageRenderer(context: Context, private val bitmapPool: BitmapPool) : ResourceDecoder<ViewImage, Bitmap> {

    override fun handles(source: ViewImage, options: Options): Boolean = true

    override fun decode(source: ViewImage, width: Int, height: Int, options: Options): Resource<Bitmap>? {
        val view = source.view
        view.measure(measureSpec(width), measureSpec(height))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = bitmapPool.get(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    private fun measureSpec(size: Int): Int =
        if (size == Target.SIZE_ORIGINAL) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
