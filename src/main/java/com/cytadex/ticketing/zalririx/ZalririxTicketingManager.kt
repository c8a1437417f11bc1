package com.cytadex.ticketing.zalririx

import android.content.Context
import com.cytadex.CytadexApplication
import com.cytadex.zalririx.ZalririxManager
import utils.SingletonHolder

/**
 * The check-in ticketing screens' manager, one per application: the screens reach it through [getInstance], and it
 * hands their actions to the app's [ZalririxManager] ([zalririx]), which builds the check-in SDK over the app server's
 * connection info when an action first needs it. Written from its callers, with the members they use.
 */
class ZalririxTicketingManager(val zalririx: ZalririxManager) {

    /** Checks the user out of the journey being tracked. */
    fun checkOut() = zalririx.performCheckOut()

    /**
     * The intro's continue button calls this once the user has read the intro. The first commit holds nothing that
     * reads the intro's end (the check-in tab that would move on from it has only its toolbar), so nothing is kept.
     */
    fun onIntroCompleted() {
    }

    companion object : SingletonHolder<ZalririxTicketingManager, Context>() {

        override fun create(arg: Context): ZalririxTicketingManager = ZalririxTicketingManager(ZalririxManager.getInstance(arg))

        /** The running application's manager. */
        @JvmStatic
        fun getInstance(): ZalririxTicketingManager = getInstance(CytadexApplication.instance)
    }
}
