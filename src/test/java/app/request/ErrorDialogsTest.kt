/*
 * Checks that the error dialog shows a server request error's own text and shows the app's general
 * error message for any other error. Also checks that the error code is read from a request error
 * and is -1 for anything else.
 */
package app.request

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cytadex.request.UserRequestError
import com.sanjuan.redtulum.R
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorDialogsTest {

    /**
     * Shows the error dialog fragment in a fully set-up activity and returns the AlertDialog it
     * built. The AppCompat theme is set first because an AppCompat dialog needs one.
     */
    private fun shown(error: Throwable): AlertDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val dialog = ErrorDialogs.create(activity, "error", error)
        dialog.show(activity.supportFragmentManager, "error")
        // The show is a fragment transaction run on the main looper, so the looper is drained
        // before the dialog is read.
        ShadowLooper.idleMainLooper()
        return dialog.dialog as AlertDialog
    }

    @Test
    fun aServerErrorShowsItsDescriptionsAndCodeOthersTheGeneralText() {
        val serverError = UserRequestError(42, "Card declined", "Try another card")
        val dialog = shown(serverError)
        // Of the two descriptions, the second one is the text shown as the message.
        assertEquals("Try another card", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The first constructor argument, 42, comes back as the error code.
        assertEquals(42, ErrorDialogs.getErrorCode(serverError))

        val other = shown(IOException("offline"))
        val context = other.context
        assertEquals(context.getString(R.string.general_error_message), other.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(-1, ErrorDialogs.getErrorCode(IOException("offline")))
    }
}
