package com.cytadex.data.core.environment

/** The server environment the app talks to. */
enum class Environment { PROD, STAGE, QA }
