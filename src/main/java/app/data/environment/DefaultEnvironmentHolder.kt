/*
 * Provides one fixed environment configuration: production, regular user and an empty map, emitted
 * once by the flow.
 */
package app.data.environment

import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.environment.EnvironmentConfig
import com.cytadex.data.core.environment.UserType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Default implementation of [EnvironmentHolder].
 */
class DefaultEnvironmentHolder : EnvironmentHolder {
    override val measure: Flow<EnvironmentConfig> = flowOf(
        EnvironmentConfig(
            Environment.PROD,
            UserType.REGULAR,
            emptyMap()
        )
    )

    /**
     * There is nothing to reload, because the configuration is a constant.
     */
    override fun refresh() {}
}
