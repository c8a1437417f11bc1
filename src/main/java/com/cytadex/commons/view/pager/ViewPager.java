package com.cytadex.commons.view.pager;

import android.content.Context;
import android.util.AttributeSet;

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
}
