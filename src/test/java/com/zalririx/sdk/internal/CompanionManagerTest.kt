/*
 * Builds the companion manager over an in-memory repository, a real Retrofit client talking to a
 * local AppServer loaded from `stubs/server/data`, and a pass manager that overrides nothing. Each
 * test instance starts its own server from that directory and uses its URL as Retrofit's base.
 * `stop` closes the server and shuts down OkHttp's threads and idle connections.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.companion.Companion
import com.zalririx.sdk.api.domains.companion.CompanionDraft
import com.zalririx.sdk.api.services.companion.CompanionPassManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import server.AppServer

/**
 * The user's companions come from the SDK's server (the stand-in's `companion` records) through the
 * companion manager, which adds, changes and deletes them there and keeps them on the device.
 */
class CompanionManagerTest {

    private val server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
    private val okHttp = OkHttpClient()
    private val manager = CompanionRepositoryImpl(
        CompanionRepository(),
        CompanionRemoteDataSourceImpl(
            Retrofit.Builder().baseUrl(server.url()).client(okHttp)
                .addConverterFactory(JsonConverterFactoryProvider.createFactory()).build(),
            CompanionDtoMapper()
        ),
        object : CompanionPassManager {}
    )

    @After
    fun stop() {
        server.close()
        okHttp.dispatcher.executorService.shutdown()
        okHttp.connectionPool.evictAll()
    }

    @Test
    fun companionsAreListedAddedChangedAndDeleted() = runBlocking {
        val rex = Companion.Dog("companion-1", "Rex", emptyList())
        val bike = Companion.Bike("companion-2", "Blue bike", emptyList())
        // The loaded data holds one dog and one bike. `getOrThrow` fails the test on any error
        // result.
        assertEquals(setOf(rex, bike), manager.getCompanions().getOrThrow())

        val ada = manager.createCompanion(CompanionDraft.Human("Ada", "Muster", ISO8601Date("2001-04-30"))).getOrThrow()
        // The display name joins first and last name, and the date of birth keeps its ISO text.
        assertEquals(listOf("Ada Muster", "2001-04-30"), listOf(ada.displayName, (ada as Companion.Human).dateOfBirth?.value))
        // The update keeps the id and replaces the name.
        val rexi = manager.updateCompanion("companion-1", CompanionDraft.Dog("Rexi")).getOrThrow()
        assertEquals(Companion.Dog("companion-1", "Rexi", emptyList()), rexi)
        manager.deleteCompanion("companion-2").getOrThrow()

        // The flow's first value reflects all three changes: the renamed dog and the new human,
        // with the bike gone.
        assertEquals(setOf(rexi, ada), manager.companions.first().getOrThrow())
        assertEquals(ada, manager.getCompanion(ada.id).getOrThrow())
    }

    @Test
    fun anUnknownCompanionFailsAndChangesNothing() = runBlocking {
        // Each operation on an unknown id yields a failure value rather than throwing.
        assertTrue(manager.getCompanion("companion-9").isFailure)
        assertTrue(manager.updateCompanion("companion-9", CompanionDraft.Bike("Red bike")).isFailure)
        assertTrue(manager.deleteCompanion("companion-9").isFailure)
        // Exactly the two original ids remain, so the failed update and delete left the data
        // alone.
        assertEquals(setOf("companion-1", "companion-2"), manager.getCompanions().getOrThrow().map { it.id }.toSet())
    }
}
