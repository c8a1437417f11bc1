package datasources

import com.cytadex.data.user.UserRepository
import app.analytics.sender.AnalyticsSender

/** Entry point of the application's component that hands out the user repository and the analytics sender. */
interface DataSourcesEntryPoint {
    fun getUserRepository(): UserRepository

    fun getTaxiConfig(): AnalyticsSender
}
