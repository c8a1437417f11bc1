package com.cytadex.app.tod.shuttle.booking

import com.cytadex.CytadexActivity

/**
 * The shuttle booking's confirmation screen, as far as its callers tell: the host that the
 * passengers dialog names. The first commit holds none of its screen, and nothing starts it.
 */
class TodShuttleBookingConfirmationActivity : CytadexActivity()
