package com.cytadex.feature.environment

/**
 * PROD, STAGE and QA map one-to-one to Environment. CUSTOM instead loads a configuration from a
 * custom file name.
 */
internal enum class EnvironmentOption {
    PROD,
    STAGE,
    QA,
    CUSTOM,
}
