package app.base

import android.content.Context
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.appdata.AppDataPartLoadFailedException
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.user.UserRepository
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.network.model.ServerId
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.LocationInfo
import profile.UserProfile

/**
 * Loads the "USER_CONTEXT" part: the app's user as the user repository keeps it on the device, in
 * its current metro. On a fresh install the user is created first, in the metro of the device's
 * location; without a location, or with no metro there, the part fails to load and the screens
 * send the user to the user creation failure screen.
 */
class UserContextLoader(private val userRepository: UserRepository) : AppDataPart<UserContext>() {

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): UserContext {
        val user = runBlocking { userRepository.user.first() ?: createUser(context) }
            ?: throw AppDataPartLoadFailedException(partId, IllegalStateException("The app user could not be created"))
        return UserContext(
            UserProfile(user.userKey, user.userBucket.toLong(), ServerId.parse(user.currentMetroAreaId),
                user.appVersion.toIntOrNull()?.let { UserProfile.Version(it) })
        )
    }

    /** The user created at the device's last known location; null without one. */
    private suspend fun createUser(context: Context): LocationInfo? {
        val location = Tasks.await(LocationPermissionHelper.get(context).getPermissionAwareLowAccuracyRareUpdates().lastLocation,
            10, TimeUnit.SECONDS) ?: return null
        return userRepository.createAppUser(LatLonE6.fromLocation(location))
    }
}
