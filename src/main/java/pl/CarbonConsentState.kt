package pl

/** The user's carbon consent: whether it is given, and when it was chosen, in epoch milliseconds. */
data class CarbonConsentState(val enabled: Boolean, val time: Long)
