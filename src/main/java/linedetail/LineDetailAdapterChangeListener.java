/*
 * When the view pager's adapter is swapped, a LineDetailRunnable with argument 1 is scheduled to
 * run once the fragment's pager is laid out.
 */
package linedetail;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.utils.UiUtils;

import tasks.LineDetailRunnable;

public final class LineDetailAdapterChangeListener implements ViewPager.OnAdapterChangeListener {

    public final LineDetailFragment lineDetailFragment;

    public LineDetailAdapterChangeListener(LineDetailFragment lineDetailFragment) {
        this.lineDetailFragment = lineDetailFragment;
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter pagerAdapter2) {
        LineDetailFragment lineDetailFragment = this.lineDetailFragment;
        // The old and new adapters passed in are ignored; the runnable reads the fragment itself.
        UiUtils.runWhenLaidOut(lineDetailFragment.viewPager, new LineDetailRunnable(lineDetailFragment, 1));
    }
}
