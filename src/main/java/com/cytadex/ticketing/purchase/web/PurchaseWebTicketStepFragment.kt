package com.cytadex.ticketing.purchase.web

import app.base.CytadexFragment

/**
 * The purchase flow's web page step, the fragment host of [PurchaseWebInterface] and the Google Pay
 * bridge (each bridge's holder takes it when no activity hosts the page).
 */
open class PurchaseWebTicketStepFragment : CytadexFragment()
