package com.zalririx.sdk.internal

import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.services.User

/**
 * The session of a user signed in with the SDK's own token, when no authorization style is set.
 */
internal class SessionImpl(val user: User) : Session
