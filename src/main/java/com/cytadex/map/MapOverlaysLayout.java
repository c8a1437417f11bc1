package com.cytadex.map;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The views that screens lay over the map, each at its gravity's edge or corner. */
public class MapOverlaysLayout extends FrameLayout {
    public MapOverlaysLayout(Context context) {
        super(context);
    }

    /** An overlay of its own size at the gravity's place. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int gravity) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        }
    }
}
