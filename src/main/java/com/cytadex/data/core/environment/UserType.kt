package com.cytadex.data.core.environment

/** Who the app runs for: a developer, with access to developer options, or a regular user. */
enum class UserType { DEVELOPER, REGULAR }
