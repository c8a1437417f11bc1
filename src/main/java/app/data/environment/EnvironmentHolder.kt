package app.data.environment

import com.cytadex.data.core.environment.EnvironmentConfig
import kotlinx.coroutines.flow.Flow

/**
 * Holder for the current environment configuration.
 */
interface EnvironmentHolder {
    /**
     * The configuration of the current environment.
     */
    val measure: Flow<EnvironmentConfig>

    /**
     * Asks for a reload; the default implementation ignores this.
     */
    fun refresh()
}
