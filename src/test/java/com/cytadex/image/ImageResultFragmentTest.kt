/*
 * Hosts an image-result fragment as a child of a listening fragment and runs two image requests
 * through the host activity's recorded starts. The first is answered with a temp file's URI, whose
 * text must reach onImageReady; the second is cancelled and must reach onError. Each request's
 * extras bundle comes back with its outcome, so the side tags show which call was answered.
 */
package com.cytadex.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ImageResultFragmentTest {

    class Host : CytadexActivity()

    /** The screen that asks for an image, as the id verification does, and takes what comes back. */
    class Screen : Fragment(), ImageResultFragment.ImageResultListener {
        /**
         * Collects values in arrival order: the file text or exception, then the side tag.
         */
        val results = mutableListOf<Any?>()

        override fun onImageReady(file: File, resultFlag: Boolean, extras: Bundle?) {
            results.addAll(listOf(file.readText(), extras?.getString("side")))
        }

        override fun onError(exception: Exception?, extras: Bundle?) {
            results.addAll(listOf(exception, extras?.getString("side")))
        }
    }

    @Test
    fun aPickedImageReachesTheScreenAndNoImageReachesItAsAnError() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = Screen()
        host.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        val provider = ImageResultFragment()
        // Added through the screen's child manager, so the screen is the listener this fragment
        // reports to.
        screen.childFragmentManager.beginTransaction().add(provider, "image_provider_fragment").commitNow()
        val picked = File.createTempFile("picked", ".jpg").apply { writeText("front of the card") }

        // With both flags false the request is a content pick for any image type, as the assertion
        // below checks.
        provider.requestImage(false, false, Bundle().apply { putString("side", "front") })
        val asked = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", asked.intent.action to asked.intent.type)
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        provider.requestImage(false, false, Bundle().apply { putString("side", "back") })
        // A cancelled result with no data intent; the null third entry in the expected results is
        // the exception it reports.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        assertEquals(listOf("front of the card", "front", null, "back"), screen.results)
        Files.delete(picked.toPath())
    }
}
