/*
 * Asks the server for the count of non-good service alerts, but only when the user has not seen
 * the alerts today. If the stored seen time falls on the current day, the request answers locally
 * with an unfilled NonGoodAlertsCountParser. That parser reports a count of 0.
 */
package app.dordenex.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;
import com.cytadex.util.time.DateFormats;

import prefs.BooleanPreferenceKey;

import app.request.RequestContextBase;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** A request asking for the number of non-good service alerts. */
public final class UnseenAlertsCheckRequest extends RequestContextBase<UnseenAlertsCheckRequest, NonGoodAlertsCountParser> {
    /** Key for accessing the time in which the user last saw the service alerts. */
    public static final BooleanPreferenceKey.LongPreference seenTimePref = new BooleanPreferenceKey.LongPreference("seen_time", 0L);

    @NonNull
    @Override
    public final List<NonGoodAlertsCountParser> createLocalResponses() throws IOException, ServerException {
        // The seen time has to be written to this same private preferences file for the check to
        // match.
        SharedPreferences preferences = androidContext.getSharedPreferences("service_alert_digests_counter", Context.MODE_PRIVATE);
        // An unset preference reads as 0, the epoch, which is not today, so a user who has never
        // seen the alerts goes to the server.
        if (DateFormats.isSameDay(System.currentTimeMillis(), seenTimePref.get(preferences))) {
            servedLocally = true;
            // The parser is returned without parsing anything, so its nonGoodCount stays 0.
            return Collections.singletonList(createResponse());
        }
        return Collections.emptyList();
    }

    public UnseenAlertsCheckRequest(RequestContext requestContext, int serverPathId, int apiPathId, boolean needAppAuth, Class parserClass) {
        super(requestContext, serverPathId, apiPathId, needAppAuth, parserClass);
    }
}
