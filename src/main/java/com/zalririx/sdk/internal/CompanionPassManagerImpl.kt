package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.companion.CompanionPassManager

/** The companions' pass manager over their passes' store on the server. */
internal class CompanionPassManagerImpl(private val adapter: PassStore) : CompanionPassManager
