/*
 * One Robolectric test builds a bare view and wraps the plain view decoder in the anchored one. It
 * then decodes the same ViewImage twice: once at an explicit size and once with Int.MIN_VALUE in
 * both dimensions.
 */
package app.image.decoder

import android.graphics.PointF
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.cytadex.image.model.ViewImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A view image is drawn at the size asked for, or at the view's own size, and keeps its anchor. */
@RunWith(RobolectricTestRunner::class)
class ViewImageDecoderTest {

    @Test
    fun viewIsDrawnAtTheRequestedOrItsOwnSizeWithItsAnchor() {
        val view = View(ApplicationProvider.getApplicationContext())
        // With no content, the view's own size comes from these minimums, so 30 by 20 is what the
        // second decode must yield.
        view.minimumWidth = 30
        view.minimumHeight = 20
        val anchor = PointF(0.5f, 1f)
        // 1L shl 20 gives the bitmap pool a budget of 1,048,576 bytes.
        val decoder = AnchoredViewImageDecoder(ViewImageDecoder(LruBitmapPool(1L shl 20)))

        val sized = decoder.decode(ViewImage(view, anchor), 12, 8, Options())!!.get()
        assertEquals(listOf(12, 8), listOf(sized.bitmap.width, sized.bitmap.height))
        assertEquals(anchor, sized.anchor)

        // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so no size is imposed and the view's
        // measured 30 by 20 is used.
        val own = decoder.decode(ViewImage(view, anchor), Int.MIN_VALUE, Int.MIN_VALUE, Options())!!.get()
        assertEquals(listOf(30, 20), listOf(own.bitmap.width, own.bitmap.height))
    }
}
