package startup

import app.marketing.MarketingEntryPoint
import com.cytadex.core.analytics.model.AnalyticsRecordFactory
import installation.InstallationEntryPoint

/**
 * What the app takes from its component as it starts: the installation, the marketing manager and
 * the builder of analytics records.
 */
interface StartupEntryPoint : InstallationEntryPoint, MarketingEntryPoint {
    fun getAnalyticsTracker(): AnalyticsRecordFactory
}
