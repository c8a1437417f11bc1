package com.cytadex.data.core.environment

/**
 * The environment the app runs against, for which kind of user, with its extra settings.
 */
data class EnvironmentConfig(val environment: Environment, val userType: UserType, val extras: Map<String, String>)
