/*
 * Checks two behaviours of ListItemView under Robolectric. A CheckBox set as its accessory keeps
 * the row's checked state and listener in step in both directions. A null subtitle hides its view
 * while the title stays visible.
 */
package com.cytadex.design.view.list

import android.view.View
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListItemViewTest {

    @Test
    fun aCheckBoxAccessoryDrivesTheRowsCheckedStateAndListener() {
        val row = ListItemView(ApplicationProvider.getApplicationContext())
        val checkBox = CheckBox(row.context)
        row.setAccessoryView(checkBox)
        val changes = mutableListOf<Boolean>()
        // The listener must get the row, not the check box, as its view.
        row.setOnCheckedChangeListener { view, checked -> assertSame(row, view); changes += checked }

        // A click on the box checks the row and reports true.
        checkBox.performClick()
        assertTrue(row.isChecked)
        // Unchecking the row unchecks the box and reports false, so changes ends as [true, false].
        row.isChecked = false
        assertFalse(checkBox.isChecked)
        assertEquals(listOf(true, false), changes)
    }

    @Test
    fun emptyTextsHideTheirLines() {
        val row = ListItemView(ApplicationProvider.getApplicationContext())
        row.setTitle("Stop")
        // A null subtitle leaves its view GONE.
        row.setSubtitle(null)
        assertEquals(View.VISIBLE, row.titleView.visibility)
        assertEquals(View.GONE, row.subtitleView.visibility)
        assertEquals("Stop", row.title.toString())
    }
}
