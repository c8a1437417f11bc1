package app.base

import android.content.Context
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.appdata.AppDataPartLoadFailedException
import com.cytadex.data.user.UserRepository
import com.cytadex.network.model.ServerId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import profile.UserProfile

/**
 * Loads the "USER_CONTEXT" part: the app's user as the user repository keeps it on the device, in
 * its current metro. Before the user is created the part fails to load.
 */
class UserContextLoader(private val userRepository: UserRepository) : AppDataPart<UserContext>() {

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): UserContext {
        val user = runBlocking { userRepository.user.first() }
            ?: throw AppDataPartLoadFailedException(partId, IllegalStateException("The app user is not created yet"))
        return UserContext(
            UserProfile(user.userKey, user.userBucket.toLong(), ServerId.parse(user.currentMetroAreaId),
                user.appVersion.toIntOrNull()?.let { UserProfile.Version(it) })
        )
    }
}
