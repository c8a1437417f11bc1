/*
 * Checks that DefaultMeasureSystemRepository's measureSystem flow follows the metro the user is
 * in. The repository combines the user flow, the revisions, the preferred languages and the
 * metro-info lookup. Before any move the user is null and the flow reads metric. Moving to metro
 * 22 gives imperial with ounces, and moving to 5 gives metric with grams. A second test shows that
 * a failed metro lookup does not stop the flow from reacting to the user's next move.
 */
package com.cytadex.data.icu.measure

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.user.UserRepository
import com.cytadex.data.user.revisionsAt
import com.cytadex.network.model.ServerId
import java.io.IOException
import java.util.TimeZone
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import metro.MetroInfo
import model.LocationInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultMeasureSystemRepositoryTest {

    /** The user, in the metro area the test moves them to. */
    private class Users : UserRepository {
        override val user = MutableStateFlow<LocationInfo?>(null)
        fun moveTo(metroId: String) {
            // Replacing the flow's value makes the repository see a new user location. The metro
            // id goes into two of the location's fields.
            user.value = LocationInfo("key", "token", 0, metroId, "1", metroId, 0L)
        }
        override suspend fun changeMetro(metroId: String) = error("not used")
        override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = error("not used")
        override suspend fun createAppUser(metroId: String) = error("not used")
        override suspend fun createAppUser(location: LatLonE6) = error("not used")
    }

    private val revisions = revisionsAt("1")

    private val languages = object : GtfsUserPreferencesRepository {
        override fun getUserPreferredLanguageStream(metroId: String) = flowOf("en")
        override suspend fun getPreferredLanguage(metroId: String) = "en"
        override suspend fun setPreferredLanguage(metroId: String, languageKey: String) = error("not used")
    }

    private val metroInfos = object : MetroInfoRepository {
        // The revision string is parsed with toLong, so a non-numeric revision throws
        // NumberFormatException.
        override suspend fun getMetroInfo(metroId: String, metroRevision: String, metroLanguage: String) = MetroInfo(
            ServerId(metroId.toInt()), metroRevision.toLong(), metroLanguage, "metro", "class", TimeZone.getTimeZone("UTC"),
            Polygon(listOf(LatLonE6(0, 0))), LatLonE6(0, 0), metroId, "country", "cc", 0, emptyList(), emptyList(),
        )
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theUnitsFollowTheUsersMetroArea() = runBlocking {
        val users = Users()
        val repository = DefaultMeasureSystemRepository(scope, users, revisions, languages, metroInfos)
        val imperial = MeasureSystem(LengthMeasureUnitSystem.IMPERIAL, MassMeasureUnitSystem.OUNCE)
        val metric = MeasureSystem(LengthMeasureUnitSystem.METRIC, MassMeasureUnitSystem.GRAM)

        // Each wait has a 5000 ms limit, so a flow that never emits fails the test instead of
        // hanging it.
        assertEquals(metric, withTimeout(5000) { repository.measureSystem.first() })
        users.moveTo("22")
        // first with a predicate skips values emitted before the move takes effect.
        assertEquals(imperial, withTimeout(5000) { repository.measureSystem.first { it == imperial } })
        users.moveTo("5")
        assertEquals(metric, withTimeout(5000) { repository.measureSystem.first { it == metric } })
    }

    @Test
    fun aFailedMetroLookupLeavesTheUnitsFollowingTheUsersNextMove() = runBlocking {
        // Completed the moment metro 9 is looked up, just before the lookup throws.
        val failed = CompletableDeferred<Unit>()
        val failingIn9 = object : MetroInfoRepository {
            override suspend fun getMetroInfo(metroId: String, metroRevision: String, metroLanguage: String): MetroInfo {
                if (metroId == "9") {
                    failed.complete(Unit)
                    throw IOException("metro 9 is unavailable")
                }
                return metroInfos.getMetroInfo(metroId, metroRevision, metroLanguage)
            }
        }
        val users = Users()
        val repository = DefaultMeasureSystemRepository(scope, users, revisions, languages, failingIn9)
        val imperial = MeasureSystem(LengthMeasureUnitSystem.IMPERIAL, MassMeasureUnitSystem.OUNCE)

        withTimeout(5000) { repository.measureSystem.first() }
        users.moveTo("9")
        // Waits until the lookup for metro 9 has actually failed before moving on.
        withTimeout(5000) { failed.await() }
        users.moveTo("22")
        // Imperial still arrives for metro 22 after the failure.
        assertEquals(imperial, withTimeout(5000) { repository.measureSystem.first { it == imperial } })
    }
}
