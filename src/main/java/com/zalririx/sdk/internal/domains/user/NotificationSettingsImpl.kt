package com.zalririx.sdk.internal.domains.user

import kotlinx.serialization.Serializable

/**
 * The user's notification settings as sent to the server. The first commit names none of their
 * fields, so the form holds none.
 */
@Serializable
internal class NotificationSettingsImpl
