/*
 * Tests that ImageDataDecoder, wrapping a BuiltInImageDecoder over a Glide Downsampler, accepts
 * image data converted from a PNG server image. It decodes that data to an AnchoredBitmap with the
 * PNG's pixel size and the server image's anchor, and it declines nine-patch data. serverImage
 * builds the 4x2 PNG fixture, which the Glide module test imports as well.
 */
package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.image2.AnchoredBitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.cytadex.core.model.image.Anchor
import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.common.MVAnchor
import com.tranzmate.cytadex.protocol.common.MVImage
import com.tranzmate.cytadex.protocol.common.MVImageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** A 4x2 server image of [type] holding PNG data, anchored at its bottom centre; shared by the image tests. */
internal fun serverImage(type: MVImageType): MVImage {
    val png = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 does not change the decoded pixels; only the
    // 4x2 size matters to the assertions.
    Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
    // The double anchor (0.5, 1.0) should come back as the float Anchor(0.5f, 1f) after conversion
    // and decoding.
    return MVImage().setImageId(7).setImageType(type).setImageData(ByteBuffer.wrap(png.toByteArray()))
        .setAnchor(MVAnchor().setX(0.5).setY(1.0))
}

@RunWith(AndroidJUnit4::class)
class ImageDataDecoderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun decodesAServerPngWithItsAnchorAndLeavesOtherFormats() {
        // The Downsampler is built from Glide's default header parser, the device display metrics,
        // a pass-through bitmap pool and an array pool, so no Glide instance is needed.
        val downsampler = Downsampler(listOf(DefaultImageHeaderParser()), context.resources.displayMetrics,
            BitmapPoolAdapter(), LruArrayPool())
        val decoder = ImageDataDecoder(BuiltInImageDecoder(context.resources, downsampler))
        val imageData = ImageConverter.toImageData(serverImage(MVImageType.PNG))

        assertTrue(decoder.handles(imageData, Options()))
        // Int.MIN_VALUE is Glide's original-size request, so the bitmap is not scaled and keeps
        // the PNG's 4x2 size.
        val anchored = decoder.decode(imageData, Int.MIN_VALUE, Int.MIN_VALUE, Options())!!.get() as AnchoredBitmap
        assertEquals(4, anchored.data.width)
        assertEquals(2, anchored.data.height)
        assertEquals(Anchor(0.5f, 1f), anchored.anchor)
        // The same PNG bytes typed as NINE_PATCH are declined, so acceptance depends on the
        // declared image type rather than on the bytes.
        assertFalse(decoder.handles(ImageConverter.toImageData(serverImage(MVImageType.NINE_PATCH)), Options()))
    }
}
