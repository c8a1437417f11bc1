/*
 * Map callback that, when the MapFragment calls it, clears the held view's background by passing
 * resource id 0, which Android treats as removing the background drawable.
 */
package app.map.overlay;

import com.cytadex.map.MapFragment;
import com.cytadex.map.MapFragmentView;

public final class MapBackgroundCallback implements MapFragment.MapCallback {
    public final MapFragmentView view;

    public MapBackgroundCallback(MapFragmentView mapFragmentView) {
        this.view = mapFragmentView;
    }

    @Override // com.cytadex.map.MapFragment.MapCallback
    public final void call() {
        this.view.setBackgroundResource(0);
    }
}
