package com.zalririx.sdk.api.services.companion

import com.zalririx.sdk.api.domains.companion.Companion
import com.zalririx.sdk.api.domains.companion.CompanionDraft
import kotlinx.coroutines.flow.Flow

/** The user's companions, kept on the server and cached on the device. */
interface CompanionManager {
    val passManager: CompanionPassManager

    /** The cached companions, as they change; an empty cache is filled from the server. */
    val companions: Flow<Result<Set<Companion>>>

    suspend fun createCompanion(draft: CompanionDraft): Result<Companion>

    suspend fun getCompanion(id: String): Result<Companion>

    suspend fun getCompanions(): Result<Set<Companion>>

    suspend fun updateCompanion(id: String, draft: CompanionDraft): Result<Companion>

    suspend fun deleteCompanion(id: String): Result<Unit>
}
