/*
 * Computes an intermediate LatLonE6 between two positions for a given fraction. The nested linear
 * version reads both ends in degrees, blends them and rebuilds the result with fromDegrees.
 */
package geo;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

import app.payment.token.ConversionAdapter;

public interface LocationInterpolator {
    @NonNull
    LatLonE6 interpolate(float fraction, @NonNull LatLonE6 start, @NonNull LatLonE6 end);

    /**
     * A {@link LocationInterpolator} which interpolates locations using linear movement (no special case for 180th meridian).
     */
    final class LinearLocationInterpolator implements LocationInterpolator {
        @Override
        public final @NonNull LatLonE6 interpolate(float fraction, @NonNull LatLonE6 start, @NonNull LatLonE6 end) {
            double startLat = start.getLatitudeDegrees();
            double startLon = start.getLongitudeDegrees();
            double endLat = end.getLatitudeDegrees();
            double endLon = end.getLongitudeDegrees();

            // Latitude moves in a straight line: fraction 0.25 from 10 to 30 degrees gives 10 +
            // 0.25 * 20 = 15. Nothing clamps fraction, so values outside 0 to 1 extrapolate past
            // the ends.
            double lat = startLat + fraction * (endLat - startLat);
            double lon = ConversionAdapter.scaleAndOffset(endLon, startLon, fraction, startLon);
            return LatLonE6.fromDegrees(lat, lon);
        }
    }
}
