package app.data.environment

import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.environment.EnvironmentConfig
import com.cytadex.data.core.environment.UserType
import com.cytadex.data.icu.measure.EnvironmentConfigFlow

/**
 * Default implementation of [EnvironmentHolder].
 */
class DefaultEnvironmentHolder : EnvironmentHolder {
    /**
     * Fixed to production with a regular user and no extra values.
     */
    override val measure: EnvironmentConfigFlow = EnvironmentConfigFlow(
        EnvironmentConfig(
            Environment.PROD,
            UserType.REGULAR,
            emptyMap()
        ),
        1
    )

    /**
     * This does nothing because the configuration above never changes.
     */
    override fun refresh() {}
}
