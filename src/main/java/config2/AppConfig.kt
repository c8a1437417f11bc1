package config2

import com.cytadex.data.core.environment.UserType

/**
 * Holds the config version, the id assigned to each user type and the version label shown to the user.
 */
class AppConfig(
    val version: Int,
    val userTypeIds: Map<UserType, Int>,
    val labeledVersionCode: String = "",
)
