package com.cytadex.zalririx

import com.zalririx.sdk.api.domains.user.UserDetails
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Stores [phoneNumber] as the phone and notification phone in the user's Zalririx profile when either differs.
 * Returns false if no user details are available.
 */
internal suspend fun ZalririxManager.updatePhoneNumber(phoneNumber: String): Boolean {
    // With no user, the continuation resumes with null and the function returns false without
    // asking for details.
    val userDetails = suspendCoroutine<UserDetails?> { cont ->
        if (user == null) {
            cont.resume(null)
        }
        user?.getUserDetails(UserDetailsCallback(cont))
    } ?: return false
    val details = userDetails
    // The update runs if either number differs; it writes both, so they end up equal.
    if (phoneNumber != details.phone() || phoneNumber != details.notificationPhone()) {
        val updated = UserDetails.Update(
            details.firstName(), details.lastName(), phoneNumber, details.dateOfBirth(), details.language(),
            details.financeEmail(), details.acceptedGtcs(), details.acceptedPp(), phoneNumber, details.defaultClassLevel()
        )
        // The update's outcome goes to the callback only; the true result means details were read,
        // not that the update worked.
        user?.updateUserDetails(updated, UpdateUserDetailsCallback())
    }
    return true
}
