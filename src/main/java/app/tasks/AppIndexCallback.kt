/*
 * Passes a fixed success message, the APP_EVENTS logging behavior and the SensorDataListener log
 * tag to t_2.a_2.a once the app index response arrives, without reading the response.
 */
package app.tasks

import com.facebook.GraphRequest
import com.facebook.LoggingBehavior
import com.facebook.internal.t_2
import sdk.RequestResponse

class AppIndexCallback : GraphRequest.b_2 {
    override fun b(response: RequestResponse) {
        t_2.a_2.a(
            LoggingBehavior.APP_EVENTS,
            SensorDataListener.getLogTag(),
            "App index sent to FB!",
        )
    }
}
