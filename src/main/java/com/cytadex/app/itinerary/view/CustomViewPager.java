/*
 * A pager that leaves touches on clickable content of the current page alone and only takes
 * gestures elsewhere on that page. onInterceptTouchEvent hit-tests the primary page and records in
 * intercepting whether the pager claimed the gesture. onTouchEvent passes events to the base pager
 * only while that flag is set. IllegalArgumentException from the base pager is reported to the
 * crash reporter instead of being thrown.
 */
package com.cytadex.app.itinerary.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.commons.view.pager.ViewPager;

import crash.CrashReporter;

public class CustomViewPager extends ViewPager {

    public boolean intercepting;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * dx and dy are in the view's local coordinates. Adding the scroll offset moves them into
     * content coordinates, where child hit rects live, and each recursive call subtracts the
     * child's left and top. A clickable ViewGroup is returned without searching its children.
     * childRect is a scratch rectangle that is overwritten at every level.
     */
    public static View findClickableView(View view, int dx, int dy, Rect childRect) {
        if (view instanceof ViewGroup) {
            dx += view.getScrollX();
            dy += view.getScrollY();

            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.isClickable()) {
                // Current view is clickable
                return viewGroup;
            } else {
                // Go over children
                int childCount = viewGroup.getChildCount();
                // Children are scanned from last to first, so where siblings overlap, the one
                // drawn on top wins; children that are not VISIBLE are skipped.
                for (int i = childCount - 1; i >= 0; --i) {
                    View child = viewGroup.getChildAt(i);
                    if (child.getVisibility() == VISIBLE) {
                        child.getHitRect(childRect);
                        if (childRect.contains(dx, dy)) {
                            View hitView = findClickableView(child, dx - child.getLeft(), dy - child.getTop(), childRect);
                            if (hitView != null) {
                                // Found a clickable view
                                return hitView;
                            }
                        }
                    }
                }
            }
        } else {
            if (view.isClickable()) {
                // Current view is clickable
                return view;
            }
        }

        // Found no clickable view
        return null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        intercepting = false;

        // The primary item must be a ViewGroup, or the cast throws. With no primary item, or a
        // touch outside its rectangle, intercepting stays false and the base pager is never asked.
        ViewGroup viewGroup = (ViewGroup) getPrimaryItem();
        if (viewGroup != null) {
            Rect rect = new Rect();
            viewGroup.getHitRect(rect);

            int dx = (int) event.getX() + getScrollX();
            int dy = (int) event.getY() + getScrollY();
            if (rect.contains(dx, dy)) {
                if (findClickableView(viewGroup, (int) event.getX(), (int) event.getY(), new Rect()) != null) {
                    // Found a clickable view. Don't steal its event!
                    intercepting = false;
                    return false;
                } else {
                    intercepting = true;
                }
            }
        }

        if (intercepting) {
            try {
                // If the base call throws, intercepting keeps its true value, so the gesture is
                // still claimed.
                intercepting = super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                CrashReporter.getInstance().recordException(e);
            }
        }

        return intercepting;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events from gestures this pager did not intercept are refused with false, and so is an
        // event whose base handling throws.
        if (intercepting) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                CrashReporter.getInstance().recordException(e);
            }
        }

        return false;
    }
}
