/*
 * Covers the Google map with a background color until the map can draw itself. Each time the
 * window becomes visible it checks every 100 ms for a TextureView in the view tree that has a
 * SurfaceTexture, and clears the background once one exists. When the window goes GONE the color
 * is put back, so the cover is in place for the next showing.
 */
package com.cytadex.map.google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.MapView;
import com.cytadex.commons.utils.UiUtils;
import com.sanjuan.redtulum.R;

/**
 * A map view that shows a background color until the map's texture surface is ready.
 */
public class GoogleMapView extends MapView {
    public static final int VISIBLE = View.VISIBLE;

    public GoogleMapView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors apply the same color, so the view starts covered whichever constructor
        // inflates it.
        setBackgroundResource(R.color.map_background_color);
    }

    public GoogleMapView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.map_background_color);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.GONE)
            setBackgroundResource(R.color.map_background_color);
        else if (visibility == VISIBLE)
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    GoogleMapView view = GoogleMapView.this;
                    // stop polling once the view is detached or hidden
                    if (!view.isAttachedToWindow() || view.getWindowVisibility() != VISIBLE)
                        return;

                    // A null result means no texture child exists yet, and it is handled like a
                    // missing surface: the check runs again 100 ms later.
                    TextureView child = (TextureView) UiUtils.findTextureView(view);
                    if (child != null && child.getSurfaceTexture() != null)
                        view.setBackground(null);
                    else
                        view.postDelayed(this, 100);
                }
            }, 100);
    }
}
