/*
 * Wraps the map view in a frame that passes bounds reported through MapFragmentView.BoundsListener
 * into the owning GoogleMapOverlay's bounds rectangle, then asks the overlay to lay itself out
 * again. It also takes every touch: onInterceptTouchEvent claims each event, and onTouchEvent
 * forwards it to the first child only while the owner's mapTouchEnabled flag is set. setOwner must
 * run before the first touch reaches this view.
 */
package com.cytadex.map.google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cytadex.map.MapFragmentView;

import googlemap.GoogleMapOverlay;

/**
 * A view that listens for the bounds of the destination view to notify the {@link GoogleMapOverlay} when the bounds
 * of the Map changes.
 */
public class GoogleMapViewParent extends FrameLayout implements MapFragmentView.BoundsListener {
    public GoogleMapOverlay owner;
    public boolean interceptDisallowed = true;

    public GoogleMapViewParent(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleMapViewParent(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Bounds that arrive before an owner is set are dropped, not stored, so the overlay only
        // learns of later changes.
        if(owner != null) {
            owner.bounds.set(left, top, right, bottom);
            owner.updateLayout();
        }
    }

    public GoogleMapView getMapView() {
        // The layout must put the GoogleMapView at index 0; any other child there makes this cast
        // fail.
        return (GoogleMapView)getChildAt(0);
    }

    public void setOwner(GoogleMapOverlay owner) {
        this.owner = owner;
    }

    public void setRequestDisallowInterceptTouchEvent(boolean b) {
        interceptDisallowed = b;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mapTouchEnabled = owner.mapTouchEnabled;
        // When map touch is enabled, ancestors are asked not to intercept, so gestures stay with
        // the map; when it is disabled they may take the gesture back; with interceptDisallowed
        // false the ancestors are left alone.
        if(interceptDisallowed)
            requestDisallowInterceptTouchEvent(mapTouchEnabled);

        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (owner.mapTouchEnabled) {
            getChildAt(0).dispatchTouchEvent(ev);
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        return false;
    }
}
