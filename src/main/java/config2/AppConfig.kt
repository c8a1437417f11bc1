package config2

import com.cytadex.data.core.environment.UserType

/**
 * Holds the config version and the id assigned to each user type.
 */
class AppConfig(
    val version: Int,
    val userTypeIds: Map<UserType, Int>,
)
