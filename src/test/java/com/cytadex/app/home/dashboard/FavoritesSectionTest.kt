/*
 * Exercises the two actions in a favourite place's popup menu on the home dashboard. Removal must
 * empty both the list and the provider. Editing goes through a separate editor activity and must
 * come back as the row's new title. Both tests share openSection, which stores one place called
 * Gym, waits for the provider to see it and only then starts HomeActivity. JUnit creates a new
 * instance for each test, so each one gets its own provider field.
 */
package com.cytadex.app.home.dashboard

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.FavoritesProvider
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.design.view.list.TripleListItemView
import com.cytadex.extension.ActivityExtensions
import com.cytadex.network.model.ServerId
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(AndroidJUnit4::class)
class FavoritesSectionTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val provider = FavoritesProvider(app, ServerId.of(7), "1")

    /** The dashboard's favourites section, once it shows the user's one favourite place, "Gym". */
    private fun openSection(): Pair<FavoritesSectionFragment, ViewGroup> {
        // The provider is loaded first and then wrapped by the USER_ACCOUNT part, so the manager
        // the dashboard reaches is this instance.
        provider.load()
        val manager = ActivityExtensions.getAppDataManager(app)
        manager.addPart("USER_ACCOUNT", object : AppDataPart<UserAccountManager>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = UserAccountManager(provider)
        })
        manager.getPart<UserAccountManager>("USER_ACCOUNT")
        runBlocking {
            // The key "7" matches the ServerId.of(7) given to the provider.
            EntryPoints.get(app, FavoritesRepositories::class.java).locations().addFavoriteLocation("7",
                FavoriteLocationEntity(1_000L, LatLonE6(32_000_000, 34_800_000), listOf("1 Main St"), FavoriteSource.MANUAL, "Gym", null))
        }
        idleUntil { provider.favoriteLocations.isNotEmpty() }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<FavoritesSectionFragment>().single()
        val list = section.requireView().findViewById<ViewGroup>(R.id.list_view)!!
        // The two children are the list's header and the single place row; the assertion below
        // reads the title from the row at index 1.
        idleUntil { list.childCount == 2 }
        assertEquals("Gym", (list.getChildAt(1) as TripleListItemView).title.toString())
        return section to list
    }

    @Test
    fun removingAFavoritePlaceFromItsMenuDropsItFromTheSectionAndTheStore() {
        // Only the list is needed here; the edit test also uses the section, to catch the editor's
        // intent.
        val (_, list) = openSection()
        (list.getChildAt(1) as TripleListItemView).accessoryView.performClick()
        // A place offers edit, then remove.
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals(2, menu.size())
        // Both items have id 0, so the remove item is run by its own hand (the framework's MenuItemImpl.invoke).
        val remove = menu.getItem(1)
        remove.javaClass.getMethod("invoke").invoke(remove)
        // The list and the store are checked in one wait so that both have caught up; once the
        // place is gone, only the header child remains.
        idleUntil { list.childCount == 1 && provider.favoriteLocations.isEmpty() }
        assertEquals(1, list.childCount)
        assertEquals(emptyList<Any>(), provider.favoriteLocations)
    }

    @Test
    fun editingAFavoritePlaceFromItsMenuStoresItsNewName() {
        val (section, list) = openSection()
        (list.getChildAt(1) as TripleListItemView).accessoryView.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The first item, edit, starts an activity. Robolectric records the intent without
        // launching it, so the test builds the editor itself from that intent.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        val intent = shadowOf(section.requireActivity()).nextStartedActivity
        val editor = Robolectric.buildActivity(FavoriteLocationEditorActivity::class.java, intent).setup().get()
        // Waiting for the stored name Gym to appear in the field means Pool is typed only after
        // the editor has loaded the place.
        idleUntil { editor.findViewById<EditText>(R.id.favorite_name_edit_text)?.text?.toString() == "Gym" }
        editor.nameView.setText("Pool")
        editor.saveButton.performClick()
        // The save is checked first in the provider and then in the dashboard list, which is still
        // running behind the editor.
        idleUntil { provider.favoriteLocations.singleOrNull()?.name == "Pool" }
        assertEquals("Pool", provider.favoriteLocations.single().name)
        idleUntil { (list.getChildAt(1) as TripleListItemView).title.toString() == "Pool" }
        assertEquals("Pool", (list.getChildAt(1) as TripleListItemView).title.toString())
    }
}
