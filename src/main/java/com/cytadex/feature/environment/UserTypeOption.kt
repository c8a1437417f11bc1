/*
 * User type choice, mapped one-to-one onto UserType when saving.
 */
package com.cytadex.feature.environment

internal enum class UserTypeOption {
    DEVELOPER,
    REGULAR,
}
