/*
 * Drives the embedded gallery fragment inside a host activity that counts image-change callbacks.
 * Each test asks the fragment for an image, answers the captured activity request with a small
 * bitmap in the data extra, and then inspects the adapter's items, the fragment's images and the
 * host's counter. The first test checks the item order and that the add button is disabled once a
 * limit of one is reached; the second lays out the recycler and clicks a photo's delete button.
 */
package com.cytadex.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexActivity
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class EmbeddedGalleryFragmentTest {

    /**
     * The fragment is added to this activity and reports to it as its listener; changes rises by
     * one per images-changed call.
     */
    class Host : CytadexActivity(), EmbeddedGalleryFragment.GalleryListener {
        var changes = 0

        override fun onGalleryClosed() {}

        override fun onImagesChanged() {
            changes++
        }
    }

    @Test
    fun aPhotoJoinsTheGalleryAfterTheAddButtonWhichTheLimitThenDisables() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // With maxImages at 1, a single photo reaches the limit.
        val gallery = EmbeddedGalleryFragment().apply { arguments = Bundle().apply { putInt("maxImages", 1) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, gallery).commitNow()
        val photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)

        // The request goes out as an activity start for result, which the shadow records instead
        // of launching anything.
        gallery.requestImage(true, false, null)
        val asked = shadowOf(host).nextStartedActivityForResult
        // The bitmap travels in the "data" extra of an OK result returned to the recorded request.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        shadowOf(Looper.getMainLooper()).idle()

        // View type 1 is the add button, first in the list; 3 is the new photo after it.
        assertEquals(listOf(1, 3), gallery.adapter.items.map { it.viewType })
        // The photo item's URI path is the file the fragment saved, and the same path appears as
        // the image's filePath.
        assertEquals(listOf(gallery.adapter.items[1].uri.path), gallery.images.map { it.filePath })
        assertEquals(1, host.changes)
        val recycler = gallery.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // Creating and binding the add button's holder by hand shows its enabled state for the
        // full gallery without a layout pass.
        val addButton = gallery.adapter.createViewHolder(recycler, 1)
        gallery.adapter.bindViewHolder(addButton, 0)
        assertEquals(false, addButton.itemView.isEnabled)
        // Removes the file the photo was saved to, so it does not outlive the test.
        File(gallery.images[0].filePath).delete()
    }

    @Test
    fun theDeleteButtonOfAPhotoTakesItOutOfTheGallery() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // A limit of two leaves room, so the add button stays next to the photo.
        val gallery = EmbeddedGalleryFragment().apply { arguments = Bundle().apply { putInt("maxImages", 2) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, gallery).commitNow()
        gallery.requestImage(true, false, null)
        val asked = shadowOf(host).nextStartedActivityForResult
        val photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(gallery.images[0].filePath)

        val recycler = gallery.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // An exact 800-pixel spec for both sides; without measure and layout the recycler creates
        // no view holders to click.
        val size = android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY)
        recycler.scrollToPosition(1)
        recycler.measure(size, size)
        recycler.layout(0, 0, 800, 800)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.delete_image_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Deleting leaves only the add button (type 1) and brings the change count to two, one for
        // the add and one for the delete.
        assertEquals(emptyList<Any>(), gallery.images)
        assertEquals(listOf(1), gallery.adapter.items.map { it.viewType })
        assertEquals(2, host.changes)
        file.delete()
    }
}
