/*
 * Base class for a pluggable map implementation. Subclasses must name their MapImplType and build
 * the MapImpl view for a fragment. The context-based initialize and release hooks and the
 * onStart/onStop hooks do nothing by default, and isAvailable reports true.
 */
package app.map.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cytadex.map.MapFragment;
import com.cytadex.map.MapImpl;
import com.cytadex.map.MapImplType;

public abstract class MapLayerProvider {
    @NonNull
    public abstract MapImplType getImplType();

    public void initialize(@NonNull Context app) {
    }

    public void release(@NonNull Context app) {
    }

    public boolean isAvailable(@NonNull Context app) {
        return true;
    }

    @NonNull
    public abstract MapImpl createMapView(@NonNull MapFragment mf, @NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);

    public void onStart() {
    }

    public void onStop() {
    }
}
