/*
 * Builds a single-choice report form from a title, an options array and a hint, then checks it end
 * to end. Its list is filled from that array, and a click passes the row index to the callback and
 * stores it as the selected index. The incident category turns that index back into the option's
 * text and gives null outside the array.
 */
package app.reports.category

import android.widget.ListView
import androidx.activity.ComponentActivity
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportFormsTest {

    /** A single-choice form lists its options, hands the clicked one's index on, and the category names it. */
    @Test
    fun singleChoiceFormReportsTheChosenOption() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        val values = ArrayList<Int>()
        val form = SingleChoiceReportCategory.createSingleChoiceView(
            activity, R.string.incident_title, R.array.line_incident_options_array, R.string.line_incident_hint
        ) { values.add(it) }
        val list = form.contentLayout.findViewById<ListView>(R.id.options)!!
        val options = activity.resources.getStringArray(R.array.line_incident_options_array)
        assertEquals(options.size, list.adapter!!.count)

        // The click goes through the list's item click handling, as a tap would, with the
        // adapter's own view for row 1.
        list.performItemClick(list.adapter!!.getView(1, null, list), 1, 1L)

        assertEquals(listOf(1), values)
        assertEquals(1, form.selectedIndex)
        val incident = IncidentOrFacilityCategory(0)
        assertEquals(options[1], incident.getValueText(activity, values[0]))
        // Both -1 and the array size lie just outside the valid range 0 until size, so each gives
        // null.
        assertNull(incident.getValueText(activity, -1))
        assertNull(incident.getValueText(activity, options.size))
    }
}
