/*
 * Parses an MVNavigationEventResponse and copies its keepHighAccuracy flag into highAccuracy,
 * which stays false until onResponseParsed runs.
 */
package com.cytadex.app.navigation.share

import com.tranzmate.cytadex.protocol.navigationtracking.MVNavigationEventResponse
import app.request.ThriftResponseParser

class NavigationEventResponse : ThriftResponseParser<NavigationEventRequest, NavigationEventResponse, MVNavigationEventResponse>(MVNavigationEventResponse::class.java) {

    var highAccuracy: Boolean = false

    override fun onResponseParsed(request: NavigationEventRequest, response: MVNavigationEventResponse) {
        highAccuracy = response.keepHighAccuracy
    }
}
