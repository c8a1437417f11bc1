/*
 * Follow-mode listener whose behaviour is chosen by kind, fixed at construction; the target must
 * be of the type that kind expects, or the cast throws ClassCastException. With kind 0 the target
 * is a MapState: the new mode is stored in it, and when the mode follows the location, the state's
 * location view has its visibility changed. Every other kind treats the target as a
 * LineDetailMapFragment and submits a button-click analytics event, whatever the new mode is.
 */
package app.map.overlay;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.linedetail.ui.LineDetailMapFragment;
import com.cytadex.extension.AnalyticsExtensions;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapState;

import analytics.AnalyticsEvent;

public final class MapFollowListener implements MapFragment.OnFollowModeChangedListener {
    public final int kind;
    public final Object target;

    public MapFollowListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.cytadex.map.MapFragment.OnFollowModeChangedListener
    public final void onFollowModeChanged(MapFragment.MapFollowMode mapFollowMode) {
        switch (this.kind) {
            case 0:
                MapState mapState = (MapState) this.target;
                mapState.followMode = mapFollowMode;
                if (mapFollowMode.isFollowLocation()) {
                    mapState.locationView.setVisibility(8);
                    return;
                }
                return;
            default:
                LineDetailMapFragment lineDetailMapFragment = (LineDetailMapFragment) this.target;
                AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                analyticsEventBuilder.put(AnalyticsAttributeKey.TYPE, "my_location_clicked");
                AnalyticsExtensions.submit(lineDetailMapFragment, analyticsEventBuilder.build());
                return;
        }
    }
}
