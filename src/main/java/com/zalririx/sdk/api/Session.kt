package com.zalririx.sdk.api

/**
 * The SDK's session for its user. The SDK's authenticator is built for the session's kind: an
 * OpenID Connect session or the SDK's own.
 */
interface Session
