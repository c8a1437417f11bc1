/*
 * Checks that DefaultInstallationDataRepository keeps the two legacy ids stored in the "UserData"
 * shared preferences. When no legacy ids exist, it must make two distinct ids once and return
 * those same ids afterwards. repository builds a preferences DataStore on its own temp file with
 * both migrations, so the store's first read copies in any legacy values. tearDown cancels the
 * scope, deletes the directory and clears the shared preferences so no test sees another test's
 * ids.
 */
package com.cytadex.data.core.installation

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.userdata.InstallationIdMigration
import app.userdata.UniqueBrazeIdMigration
import com.cytadex.data.core.installation.local.DefaultInstallationDataLocalDataSource
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultInstallationDataRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val directory = Files.createTempDirectory("installation").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The installation preferences as the app builds them: the legacy ids migrate in first. */
    private fun repository(file: String) = DefaultInstallationDataRepository(
        scope, DefaultInstallationDataLocalDataSource(PreferenceDataStoreFactory.create(
            migrations = listOf(InstallationIdMigration(context), UniqueBrazeIdMigration(context)), scope = scope,
        ) { File(directory, file) }),
    )

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun legacyIdsAreKeptAndMissingOnesAreMadeOnceAndStored() = runBlocking {
        // commit writes synchronously, so the legacy values exist before the migrations first look
        // for them.
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
            .putString("installation_id", "legacy-installation").putString("braze_unique_id", "legacy-braze").commit()
        val migrated = repository("migrated.preferences_pb")
        assertEquals("legacy-installation", migrated.getInstallationId())
        assertEquals("legacy-braze", migrated.getBrazeUniqueId())

        // With the legacy preferences cleared first, the second store's migrations find nothing,
        // and both ids must be generated.
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().clear().commit()
        val fresh = repository("fresh.preferences_pb")
        val installationId = fresh.getInstallationId()
        val brazeId = fresh.getBrazeUniqueId()
        // The two generated ids differ. Asking again returns the stored value rather than a newly
        // generated one.
        assertNotEquals(installationId, brazeId)
        assertEquals(installationId, fresh.getInstallationId())
        assertEquals(brazeId, fresh.getBrazeUniqueId())
    }
}
