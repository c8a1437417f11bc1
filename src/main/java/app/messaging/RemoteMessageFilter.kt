/*
 * Declares one predicate deciding whether a Firebase RemoteMessage matches.
 */
package app.messaging

import com.google.firebase.messaging.RemoteMessage

interface RemoteMessageFilter {
    fun matches(remoteMessage: RemoteMessage): Boolean
}
