package tod.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.Polylon;

import tod.model.TodRouteStop;

/**
 * One leg of a TOD ride's shape: the path from a stop (null before the first) to the next (null
 * after the last).
 */
public final class TodShapeStop {

    public final int index;

    @Nullable
    public final TodRouteStop currentStop;

    @Nullable
    public final TodRouteStop nextStop;

    @NonNull
    public final Polylon path;

    public TodShapeStop(int index, @Nullable TodRouteStop currentStop, @Nullable TodRouteStop nextStop, @NonNull Polylon path) {
        this.index = index;
        this.currentStop = currentStop;
        this.nextStop = nextStop;
        this.path = path;
    }
}
