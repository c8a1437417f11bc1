package com.cytadex.data.core.environment

/**
 * The backend configuration the app runs against (a known environment's lower-case name or a custom
 * configuration file's name), for which kind of user, with the configuration's settings.
 */
data class EnvironmentConfig(val configurationName: String, val userType: UserType, val values: Map<String, String>) {

    constructor(environment: Environment, userType: UserType, extras: Map<String, String>) :
        this(environment.name.lowercase(), userType, extras)

    /** The known environment of this configuration's name; a custom configuration counts as production. */
    val environment: Environment
        get() = Environment.entries.firstOrNull { it.name.equals(configurationName, ignoreCase = true) } ?: Environment.PROD

    /** Whether a configuration is named at all. */
    val isConfigured: Boolean
        get() = configurationName.isNotEmpty()
}
