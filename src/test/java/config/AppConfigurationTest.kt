/*
 * Registers an AppConfiguration part in an AppDataManager and reads it back through typed keys. A
 * numeric string comes out as an Int. The metro revision key reads false despite a true entry in
 * the map. A key with no value at all throws IllegalStateException.
 */
package config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.gtfs.utils.GtfsConfigKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppConfigurationTest {

    @Test
    fun theConfigurationPartIsReadThroughItsTypedKeys() {
        val manager = AppDataManager(ApplicationProvider.getApplicationContext<Context>())
        // The part's loadPart builds the configuration from a fixed map; getPart below obtains the
        // part through it.
        manager.addPart("CONFIGURATION", object : AppDataPart<AppConfiguration>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) =
                AppConfiguration(mapOf("GTFS_CONFIG_CDN_ENTITIES_PAGE_SIZE" to "50", "IS_METRO_REVISION_MIGRATION_SUPPORTED_V2" to "true"))
        })

        val configuration = manager.getPart<AppConfiguration>("CONFIGURATION")

        assertEquals(50, configuration.get(GtfsConfigKeys.cdnEntitiesPageSize))
        // The map holds true only under a name ending in _V2, yet this key reads false, so that is
        // not the entry it looks up.
        assertEquals(false, configuration.get(GtfsConfigKeys.metroRevisionMigrationSupported))
        assertThrows(IllegalStateException::class.java) { configuration.get(ConfigKeys.MOT_SUPPORTED) }
    }
}
