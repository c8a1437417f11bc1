/*
 * Declares one accessor per GTFS repository, plus one for the GtfsBridge utility, so callers can
 * get all of them from a single object.
 */
package metro

import com.cytadex.data.gtfs.metrolanguage.MetroLanguageRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.gtfs.utils.GtfsBridge

/**
 * Provides access to various managers related to GTFS data.
 */
interface GtfsDataProvider {
    fun getTransitStopRepository(): TransitStopRepository
    fun getMetroLanguageRepository(): MetroLanguageRepository
    fun getUserPreferencesRepository(): GtfsUserPreferencesRepository
    /**
     * Unlike the other four accessors, this one returns a bridge object rather than a repository.
     */
    fun getGtfsUtils(): GtfsBridge
    fun getMetroRevisionRepository(): MetroRevisionInfoRepository
}
