/*
 * Holds the ticketing manager for the be-out screen, scoped to the fragment through its
 * viewModels() delegate.
 */
package com.cytadex.ticketing.zalririx.beout

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager

/**
 * View model for the [ZalririxBeOutFragment].
 */
class ZalririxBeOutViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Fetched once, when the view model is constructed.
     */
    val ticketingManager: ZalririxTicketingManager = ZalririxTicketingManager.getInstance()
}
