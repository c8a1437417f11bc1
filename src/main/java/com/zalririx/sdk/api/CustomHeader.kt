package com.zalririx.sdk.api

/**
 * The header names that the app may send along with the SDK's calls.
 */
enum class CustomHeader(val headerValue: String)
