package com.zalririx.sdk.api.services

/**
 * The SDK's user, for whom a session is opened.
 */
interface User
