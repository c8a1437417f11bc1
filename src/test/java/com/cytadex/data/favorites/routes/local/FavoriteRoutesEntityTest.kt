package com.cytadex.data.favorites.routes.local

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FavoriteRoutesEntityTest {

    @Test
    fun aRouteWithEveryKindOfLocationAndStepIsReadBackFromItsStoredBytes() = runBlocking {
        val route = FavoriteRouteEntity(
            "r1",
            UtcTime(1_000L),
            "To work",
            FavoriteSource.MANUAL,
            FavoriteRouteCoordinateEntity(LatLonE6(32_000_000, 34_800_000), "Home"),
            FavoriteRouteStopEntity("stop-9"),
            listOf(
                FavoriteRouteSequenceTransportEntity(FavoriteRouteTransportTypeEntity.TRAM),
                FavoriteRouteSequenceLocationEntity(FavoriteRouteLocationTypeEntity.IMPLICIT, FavoriteRouteStopEntity("stop-4")),
            ),
        )
        val stored = FavoriteRoutesEntity("1", listOf(route))
        val serializer = FavoriteRoutesEntity.CODER.createSerializer()

        val bytes = ByteArrayOutputStream().also { serializer.writeTo(stored, it) }.toByteArray()

        assertEquals(stored, serializer.readFrom(ByteArrayInputStream(bytes)))
    }
}
