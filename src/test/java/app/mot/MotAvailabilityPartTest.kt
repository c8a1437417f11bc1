/*
 * Checks that the MOT support part depends on the configuration part. A manager is built whose
 * configuration holds the given MOT_SUPPORTED value. The part then loads as true for "1" and fails
 * for "0".
 */
package app.mot

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.appdata.AppDataPartLoadFailedException
import config.AppConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MotAvailabilityPartTest {

    /**
     * Each call builds a fresh manager, so the supported and unsupported cases share no loaded
     * parts. The configuration part is registered before the MOT part, under the id
     * "CONFIGURATION".
     */
    private fun managerWithMot(supported: String) =
        AppDataManager(ApplicationProvider.getApplicationContext<Context>()).apply {
            addPart("CONFIGURATION", object : AppDataPart<AppConfiguration>() {
                override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) =
                    AppConfiguration(mapOf("MOT_SUPPORTED" to supported))
            })
            addPart("MOT_SUPPORT_VALIDATOR", MotAvailabilityPart())
        }

    @Test
    fun theMotPartLoadsAfterTheConfigurationOnlyWhereMotIsSupported() {
        assertEquals(true, managerWithMot("1").getPart<Boolean>("MOT_SUPPORT_VALIDATOR"))

        val unsupported = managerWithMot("0")
        val failure = assertThrows(AppDataPartLoadFailedException::class.java) {
            unsupported.getPart<Boolean>("MOT_SUPPORT_VALIDATOR")
        }
        assertEquals("MOT not supported in the current metro configuration.", failure.message)
        // Nothing asks for the configuration directly, so its being loaded shows that the failed
        // MOT load fetched it first.
        assertEquals(true, unsupported.isLoaded("CONFIGURATION"))
    }
}
