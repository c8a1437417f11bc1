package com.cytadex.feature.environment

import configurator.EnvironmentConfigurator

/** What the environment screen needs of the app: where a chosen environment goes, and the developer options screen. */
interface EnvironmentController : EnvironmentBridge, EnvironmentConfigurator
