package com.zalririx.sdk.api.services.companion

/** The passes of the user's companions; the first commit calls none of its members. */
interface CompanionPassManager
