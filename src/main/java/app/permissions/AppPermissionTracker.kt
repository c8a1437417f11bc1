package app.permissions

import android.content.pm.PackageManager
import androidx.collection.MutableScatterMap
import app.filelog.AppLogger
import com.cytadex.app.InjectableCytadexApplication
import androidx.core.content.ContextCompat as ContextPermissions
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps one shared MutableStateFlow per permission name, so every collector of a permission sees
 * the same granted state.
 */
class AppPermissionTracker(val context: InjectableCytadexApplication) {

    val permissionFlows = MutableScatterMap<String, MutableStateFlow<Boolean>>()

    /**
     * Lookup, creation and registration share the lock used by onPermissionResult, so a result
     * cannot interleave with a first lookup. A new flow starts from the current
     * checkSelfPermission answer.
     */
    fun getPermissionFlow(permission: String): MutableStateFlow<Boolean> =
        synchronized(permissionFlows) {
            permissionFlows[permission] ?: MutableStateFlow(
                ContextPermissions.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            ).also {
                permissionFlows[permission] = it
            }
        }

    /**
     * Updates the permission flows with the results of a permission request, as received in `onRequestPermissionsResult`.
     *
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions which is either [PackageManager#PERMISSION_GRANTED]
     *     or [PackageManager#PERMISSION_DENIED].
     */
    fun onPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        synchronized(permissionFlows) {
            // grantResults is read at the same index as permissions, so it must be at least as
            // long. An empty permissions array updates nothing. The nested lock in
            // getPermissionFlow is re-entered by the same thread, so it does not deadlock.
            permissions.forEachIndexed { index, permission ->
                val isGranted = grantResults[index] == PackageManager.PERMISSION_GRANTED
                AppLogger.debug(TAG, "onPermissionResult: permission=$permission, isGranted=$isGranted")
                getPermissionFlow(permission).value = isGranted
            }
        }
    }

    companion object {
        private const val TAG = "AppPermissionTracker"
    }
}
