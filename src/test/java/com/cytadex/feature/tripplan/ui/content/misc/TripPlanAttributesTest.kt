/*
 * Composes the attributes list for one group holding a favorite tag and a calories tag, then reads
 * the semantics tree to check what each tag exposes. The favorite tag appears only as a content
 * description and the calories tag only as text, so each assertion expects exactly one entry.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.theme.ThemeFactory
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.model.TagAttributeGroup
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute
import com.sanjuan.redtulum.R
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An itinerary's tag group draws as one row of tags (tags.TagsRow): each tag's content, and its description where it has one. */
@RunWith(RobolectricTestRunner::class)
class TripPlanAttributesTest {

    @Test
    fun aTagGroupShowsEachTagInOneRow() {
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val group = TagAttributeGroup(
            persistentListOf(TripPlanTagAttribute.FavoriteTagAttribute, TripPlanTagAttribute.CaloriesBurnLevelTagAttribute(40)),
        )
        activity.setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                Row { AttributesList(persistentListOf(group)) }
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity)!!
        // Merged nodes are read, and flatMap joins every node's description list, so a second
        // description anywhere in the tree would fail the equality.
        val descriptions = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertEquals(listOf(activity.getString(R.string.voiceover_favorite_routes_saved_no_action)), descriptions)
        // The expected text is the calories string formatted with the tag's 40, read from the same
        // resources, so the check does not depend on the wording.
        assertEquals(listOf(activity.getString(R.string.calories, 40)), root.texts())
        // Teardown and a final idle run inside the test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
