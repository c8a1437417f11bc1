package app.data.environment

import com.cytadex.data.icu.measure.EnvironmentConfigFlow

/**
 * Holder for the current environment configuration.
 */
interface EnvironmentHolder {
    /**
     * The configuration of the current environment.
     */
    val measure: EnvironmentConfigFlow

    /**
     * Asks for a reload; the default implementation ignores this.
     */
    fun refresh()
}
