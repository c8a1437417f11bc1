/*
 * Map callback that dispatches on kind: 0 refreshes a MapFragmentView through update, and any
 * other value asks a MapAdsLayerManager to update its ads layer. The target must be of the type
 * its kind expects.
 */
package app.map.overlay;

import com.cytadex.app.map.layers.MapAdsLayerManager;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapFragmentView;

public final class MapFragmentCallback implements MapFragment.MapCallback {
    public final int kind;
    public final Object target;

    public MapFragmentCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.cytadex.map.MapFragment.MapCallback
    public final void call() {
        switch (this.kind) {
            case 0:
                MapFragmentView mapFragmentView = (MapFragmentView) this.target;
                mapFragmentView.update();
                return;
            default:
                ((MapAdsLayerManager) this.target).updateAdsLayer();
                return;
        }
    }
}
