/*
 * Checks that DefaultGtfsDataCollectionRepository resolves shape-segment ids per metro. It reads
 * each metro's revision from the revisions repository and its language from the user-preference
 * repository, then asks the segment repository for those ids. Only the revisions, languages and
 * segments dependencies answer calls. The other ten come from unused() and fail on any call, so
 * the ten empty id maps must never reach their repositories.
 */
package com.cytadex.data.gtfs.collection

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfo
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.shapesegment.ShapeSegmentRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import metro.ShapeSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The entities that a set of ids names, each metro's read at its current revision in its language. */
@RunWith(AndroidJUnit4::class)
class DefaultGtfsDataCollectionRepositoryTest {

    /**
     * Builds a JDK dynamic proxy that implements the interface T. Every method throws an
     * AssertionError carrying the method's name, so an unexpected call names itself in the test
     * failure. T must be an interface for Proxy to accept it.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> throw AssertionError(method.name) } as T

    private val revisions = object : MetroRevisionInfoRepository {
        // Each metro's revision is "r" plus its id, so metro 2 reads as r2.
        override fun getMetroRevisionInfo(metroId: String): Flow<MetroRevisionInfo> = flowOf(MetroRevisionInfo(metroId, "r$metroId"))
        override suspend fun updateMetroRevision(metroId: String, metroRevision: String) = throw AssertionError()
    }

    private val languages = object : GtfsUserPreferencesRepository {
        override fun getUserPreferredLanguageStream(metroId: String): Flow<String> = throw AssertionError()
        // Each metro's language is "lang" plus its id, so metro 2 reads in lang2.
        override suspend fun getPreferredLanguage(metroId: String) = "lang$metroId"
        override suspend fun setPreferredLanguage(metroId: String, languageKey: String) = throw AssertionError()
    }

    private val segments = object : ShapeSegmentRepository {
        // Returns one segment per requested id, echoing the metro, revision and language it
        // received, so the test can see what was passed in.
        override suspend fun getShapeSegments(metroId: String, metroRevision: String, metroLanguage: String, shapeSegmentIds: Set<String>) =
            shapeSegmentIds.map { ShapeSegment(metroId, metroRevision, metroLanguage, it, Polyline(listOf(LatLonE6(1, 2)))) }
    }

    private val repository = DefaultGtfsDataCollectionRepository(
        revisions, languages, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), segments,
    )

    /**
     * Builds ids with the metro set first and the shape-segment map last. The ten maps in between
     * are left empty.
     */
    private fun shapeSegmentIds(metroIds: Set<String>, ids: Map<String, Set<String>>) =
        GtfsDataIds(metroIds, emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), ids)

    @Test
    fun eachMetroIsReadAtItsRevisionInItsLanguage() = runBlocking {
        // Three ids across two metros: a and b for metro 1, and a for metro 2. They come back
        // keyed by MetroEntityId(metro, id).
        val collection = repository.getGtfsDataCollection(shapeSegmentIds(setOf("1", "2"), mapOf("1" to setOf("a", "b"), "2" to setOf("a"))))

        assertEquals(setOf(MetroEntityId("1", "a"), MetroEntityId("1", "b"), MetroEntityId("2", "a")), collection.shapeSegments.keys)
        val segment = collection.shapeSegments.getValue(MetroEntityId("2", "a"))
        assertEquals("r2" to "lang2", segment.metroRevision to segment.metroLanguage)
        assertTrue(collection.transitStops.isEmpty())
        // Ids of a metro whose revision was not asked for fail the whole collection.
        assertThrows(NoSuchElementException::class.java) {
            runBlocking { repository.getGtfsDataCollection(shapeSegmentIds(setOf("1"), mapOf("3" to setOf("a")))) }
        }
        // Makes the outer runBlocking return Unit, as a JUnit test method must, rather than the
        // exception assertThrows returns.
        Unit
    }
}
