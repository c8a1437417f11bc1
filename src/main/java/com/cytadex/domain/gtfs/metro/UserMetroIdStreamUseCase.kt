package com.cytadex.domain.gtfs.metro

import com.cytadex.data.user.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/** The metro of the app's user, then each change of it; nothing while there is no user. */
class UserMetroIdStreamUseCase(private val userRepository: UserRepository) {
    operator fun invoke(): Flow<String> = userRepository.user.mapNotNull { it?.currentMetroAreaId }.distinctUntilChanged()
}
