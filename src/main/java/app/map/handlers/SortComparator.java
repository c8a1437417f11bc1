/*
 * One Comparator that covers four unrelated orderings, chosen by the integer type. Type 0 orders
 * transit stops by distance from an ItinerariesEvent. Type 1 delegates to a CompareFunction. Type
 * 2 orders camera session output configs by surface kind, and type 3 orders itinerary legs by
 * their alert digests. The data object must match the type, and the compared elements must be of
 * the class that branch casts to.
 */
package app.map.handlers;

import android.media.MediaCodec;

import androidx.camera.core.impl.SessionConfig;

import com.cytadex.data.geo.remote.CompareFunction;
import com.cytadex.data.tripplan.full.TripPlanSortComparator;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.transit.TransitStop;

import app.callbacks6.ItineraryFormatter;
import camerausecases.PreviewOutput;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int type;
    public final Object data;

    /**
     * The TripPlanSortComparator argument is not stored. Only the options are kept, and the type
     * is fixed at 3, which reaches the default branch.
     */
    public SortComparator(TripPlanSortComparator tripPlanSortComparator, ItineraryFormatter.Options options) {
        this.type = 3;
        this.data = options;
    }

    public SortComparator(Object obj, int i) {
        this.type = i;
        this.data = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                TransitStop transitStop = (TransitStop) obj;
                TransitStop transitStop2 = (TransitStop) obj2;
                // This is ascending by distance, as in DistanceComparator, but uses the stop's
                // serverId as the key.
                return Float.compare(((ItinerariesEvent) this.data).getDistance(transitStop.serverId, transitStop.location), ((ItinerariesEvent) this.data).getDistance(transitStop2.serverId, transitStop2.location));
            case 1:
                // The function's result is taken as a Number and narrowed to int.
                return ((Number) ((CompareFunction) this.data).invoke(obj, obj2)).intValue();
            case 2:
                SessionConfig.f_2 outputConfig = (SessionConfig.f_2) obj;
                SessionConfig.f_2 outputConfig2 = (SessionConfig.f_2) obj2;
                // Priority: preview surfaces first, media codec surfaces last
                Class cls = outputConfig.f().j;
                int i = MediaCodec.class == cls ? 2 : PreviewOutput.class == cls ? 0 : 1;
                Class cls2 = outputConfig2.f().j;
                // The result is the difference of ranks. Preview against a MediaCodec surface
                // gives 0 - 2 = -2, so the preview sorts first, and two outputs of the same kind
                // give 0.
                return i - (MediaCodec.class == cls2 ? 2 : PreviewOutput.class == cls2 ? 0 : 1);
            default:
                Leg leg = (Leg) obj;
                Leg leg2 = (Leg) obj2;
                ItineraryFormatter.Options options = (ItineraryFormatter.Options) this.data;
                // Both legs are digested with the same options before their alert digests are
                // compared.
                return TripPlanSortComparator.compareAlertDigests(leg.getAlertDigest(options), leg2.getAlertDigest(options));
        }
    }
}
