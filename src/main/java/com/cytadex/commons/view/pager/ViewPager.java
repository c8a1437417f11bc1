package com.cytadex.commons.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's pager. Its pages are not mirrored for right-to-left layouts, so the logical item, the
 * page that the user reads as the n-th, is the adapter position that the pager shows.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentLogicalItem() {
        return getCurrentItem();
    }

    public void setCurrentLogicalItem(int item) {
        setCurrentItem(item);
    }

    /**
     * The view of the page shown: the page under the middle of the pager's visible area, or null
     * while no page is laid out there.
     */
    public View getPrimaryItem() {
        int middle = getScrollX() + getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() <= middle && middle < child.getRight()) {
                return child;
            }
        }
        return null;
    }
}
