package com.zalririx.sdk.internal

/**
 * The SDK's calls made before a user is signed in, over the client without authentication. The
 * partner sign-ins that call it (`RmvSmartAuthenticatorImpl`, `SwissPassAuthenticatorImpl`) are
 * not in the build yet, so it names no call yet.
 */
interface AnonymousHttpAdapter
