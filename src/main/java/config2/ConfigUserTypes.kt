/*
 * Looks up the id for a user type and rejects unknown types.
 */
package config2

import com.cytadex.data.core.environment.UserType

fun AppConfig.getUserTypeId(userType: UserType) = userTypeIds[userType]
    ?: throw IllegalArgumentException("Unknown user type: $userType")
