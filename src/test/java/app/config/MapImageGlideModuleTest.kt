/*
 * Loads images through the app-wide Glide instance to check the decoders that the map image module
 * registers. A PNG server image and a view wrapped in a ViewImage both decode to AnchoredBitmaps
 * with their own sizes and anchors. A nine-patch without its chunk data fails inside the
 * nine-patch decode path. Glide is torn down after each test so that every test builds a fresh
 * instance.
 */
package app.config

import android.content.Context
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bitmap.serverImage
import app.image2.AnchoredBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.cytadex.core.model.image.Anchor
import com.cytadex.core.model.image.ViewImage
import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.common.MVImageType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/** The app's images load through Glide with the map image module that Glide registers at its start. */
@RunWith(AndroidJUnit4::class)
class MapImageGlideModuleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = Glide.tearDown()

    /** Glide waits for a request off the main thread only. */
    private fun <T> load(resourceClass: Class<T>, model: Any): T =
        Executors.newSingleThreadExecutor().submit(Callable { Glide.with(context).`as`(resourceClass).load(model).submit().get() }).get()

    @Test
    fun serverImageAndViewImageDecodeToAnchoredBitmaps() {
        // Decodes at the PNG's own 4x2 size with its bottom-centre anchor.
        val server = load(AnchoredBitmap::class.java, ImageConverter.toImageData(serverImage(MVImageType.PNG)))
        assertEquals(listOf(4, 2), listOf(server.data.width, server.data.height))
        assertEquals(Anchor(0.5f, 1f), server.anchor)

        // The view's minimum size of 30x20 becomes the drawn bitmap's size.
        val view = View(context).apply { minimumWidth = 30; minimumHeight = 20 }
        val drawn = load(AnchoredBitmap::class.java, ViewImage(view, Anchor(0f, 1f)))
        assertEquals(listOf(30, 20), listOf(drawn.data.width, drawn.data.height))
        assertEquals(Anchor(0f, 1f), drawn.anchor)
    }

    @Test
    fun ninePatchWithoutItsChunkLoadsNothing() {
        val image = ImageConverter.toImageData(serverImage(MVImageType.NINE_PATCH))
        // Future.get wraps Glide's failure in an ExecutionException, so the Glide messages sit in
        // its cause chain.
        val failure = assertThrows(ExecutionException::class.java) { load(NinePatchDrawable::class.java, image) }
        // The 9-patch decoder was reached and gave nothing (not a missing path from the data to the drawable).
        assertTrue(messages(failure).any { it.startsWith("Failed DecodePath{ImageData->NinePatchDrawable") })
    }

    /**
     * Walks the failure, its GlideException root causes and its cause chain depth-first, yielding
     * each message, with null messages read as empty strings.
     */
    private fun messages(failure: Throwable): Sequence<String> = sequenceOf(failure.message.orEmpty()) +
        ((failure as? GlideException)?.causes.orEmpty() + listOfNotNull(failure.cause)).asSequence().flatMap { messages(it) }
}
