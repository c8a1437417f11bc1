/*
 * Exercises AppDataManager's parts. Each part is registered under an id with addPart, loaded on
 * demand through its loadPart, and kept until invalidate. CountingPart returns its running load
 * count and may name one required part, which the manager loads too. observePart emits each load
 * as a Result, so a failure of the required part reaches the observer. A part invalidated during
 * its load still gives that load's value to its caller, and the next getPart loads it again.
 */
package com.cytadex.commons.appdata

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppDataManagerTest {
    private val manager = AppDataManager(ApplicationProvider.getApplicationContext<Context>())

    /**
     * The returned value is the number of loads so far, so it shows how often the manager loaded
     * the part. The id "BROKEN" throws instead.
     */
    private class CountingPart(private val required: String? = null) : AppDataPart<Int>() {
        var loads = 0
        // The set is empty, or holds the single required part id.
        override fun getRequiredParts(context: Context) = HashSet<String>().apply { required?.let(::add) }
        override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): Int =
            if (partId == "BROKEN") throw IllegalStateException("server down") else ++loads
    }

    @Test
    fun aPartIsLoadedOnceAndObservedAgainAfterItIsInvalidated() = runBlocking {
        val configuration = CountingPart()
        manager.addPart("CONFIGURATION", configuration)
        manager.addPart("USER_CONTEXT", CountingPart(required = "CONFIGURATION"))

        assertEquals(1, manager.getAppData<Int>("USER_CONTEXT"))
        assertEquals(1, manager.awaitAppData<Int>("CONFIGURATION"))
        // Loading USER_CONTEXT loaded CONFIGURATION, and awaitAppData reused that one load.
        assertEquals(1, configuration.loads)

        val observed = withTimeout(5_000) {
            manager.observePart<Int>("CONFIGURATION")
                .onEach { if (it.getOrNull() == 1) manager.invalidate("CONFIGURATION") }
                .take(2).toList()
        }
        assertEquals(listOf(Result.success(1), Result.success(2)), observed)
    }

    @Test
    fun aPartWhoseRequiredPartFailsIsObservedAsAFailure() = runBlocking {
        manager.addPart("BROKEN", CountingPart())
        manager.addPart("METRO_CONTEXT", CountingPart(required = "BROKEN"))

        val result = manager.observePart<Int>("METRO_CONTEXT").first()
        assertTrue(result.exceptionOrNull() is AppDataPartLoadFailedException)
        // The failed load leaves the part unloaded.
        assertEquals(false, manager.isLoaded("METRO_CONTEXT"))
    }

    @Test
    fun aPartInvalidatedWhileItLoadsIsLoadedAgain() {
        val loading = CountDownLatch(1)
        val release = CountDownLatch(1)
        var loads = 0
        manager.addPart("USER_ACCOUNT", object : AppDataPart<Int>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): Int {
                loading.countDown()
                release.await()
                return ++loads
            }
        })

        // Loading on another thread lets the test invalidate while loadPart blocks on release.
        val first = Executors.newSingleThreadExecutor().submit(Callable { manager.getPart<Int>("USER_ACCOUNT") })
        loading.await()
        manager.invalidate("USER_ACCOUNT")
        release.countDown()
        // The load already under way still returns its value, 1.
        assertEquals(1, first.get())
        // The invalidation forced a second load, which gives 2.
        assertEquals(2, manager.getPart<Int>("USER_ACCOUNT"))
    }
}
