package com.cytadex.ticketing.zalririx.model

import java.io.Serializable

/**
 * The ticket of a tracked check-in journey, which the tracking screen's view-ticket button hands to the ticket screen
 * as an intent extra. The first commit names none of its members.
 */
class ZalririxTicket : Serializable
