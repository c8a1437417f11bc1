package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are plain views: each page is created, bound and added to the pager
 * when it is shown, and removed when it leaves.
 */
public abstract class ViewPagerAdapter<V extends View> extends PagerAdapter {

    public abstract V createView(ViewGroup parent, int position);

    public abstract void bindView(int position, V view);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        V view = createView(container, position);
        bindView(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
