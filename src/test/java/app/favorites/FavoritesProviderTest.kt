/*
 * Adds a manual favourite place through FavoritesProvider for metro 7 and waits for it to appear.
 * It checks that the listener saw exactly that one addition and that the stored entry keeps its
 * custom name, the descriptor's first name and the coordinate. The provider must be loaded first,
 * and it starts with no favourite locations.
 */
package app.favorites

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites2.FavoriteMapper
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FavoritesProviderTest {

    @Test
    fun aPlaceAddedThroughTheProviderIsStoredAndReadBackByIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val provider = FavoritesProvider(context, ServerId.of(7), "1")
        provider.load()
        assertTrue(provider.favoriteLocations.isEmpty())
        val added = ArrayList<FavoriteLocation>()
        // Only onLocationAdded records anything, so the later check counts additions alone.
        provider.addLocationListener(object : FavoritesProvider.FavoriteLocationListener {
            override fun onPrimaryLocationChanged(sender: FavoritesProvider, primaryLocation: FavoriteLocation?) {}
            override fun onSecondaryLocationChanged(sender: FavoritesProvider, secondaryLocation: FavoriteLocation?) {}
            override fun onLocationsChanged(sender: FavoritesProvider) {}
            override fun onLocationAdded(sender: FavoritesProvider, favoriteLocation: FavoriteLocation) { added += favoriteLocation }
            override fun onLocationRemoved(sender: FavoritesProvider, favoriteLocation: FavoriteLocation) {}
        })

        // The first of the names, "Office", becomes the descriptor name, as checked below.
        val place = FavoriteMapper.createCoordinateDescriptor(LatLonE6(32_000_000, 34_800_000), listOf("Office", "1 Main St"), null)
        provider.addFavoriteLocation(place, FavoriteSource.MANUAL, "Work desk")
        // The addition completes asynchronously. The loop polls up to 100 times, 50 ms apart,
        // which is about 5 seconds, and idles the main looper each time so that posted callbacks
        // run.
        for (i in 0 until 100) {
            if (provider.favoriteLocations.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val saved = provider.favoriteLocations.single()
        // The listener was called exactly once, with an entry equal to the one stored.
        assertEquals(listOf(saved), added)
        assertEquals("Work desk", saved.name)
        assertEquals("Office", saved.descriptor.name)
        assertEquals(place.coordinate, saved.descriptor.coordinate)
    }
}
