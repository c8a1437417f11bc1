/*
 * Holds one ticket payload string, which may be null.
 */
package com.zalririx.sdk.api.services.tracking.domain

interface NovaTicketData {
    fun data(): String?
}
