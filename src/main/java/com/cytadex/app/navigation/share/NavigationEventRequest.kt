/*
 * A typed navigation event request that ties the request base to NavigationEventResponse and the
 * MVNavigationEventRequest protocol type, passing every constructor argument through unchanged.
 */
package com.cytadex.app.navigation.share

import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.navigationtracking.MVNavigationEventRequest
import app.request.RequestBase

class NavigationEventRequest(context: RequestContext, type: Int, cacheable: Boolean, typeAsClass: Class<*>) :
    RequestBase<NavigationEventRequest, NavigationEventResponse, MVNavigationEventRequest>(context, type, cacheable, typeAsClass)
