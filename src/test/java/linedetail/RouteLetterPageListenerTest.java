package linedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.PagerAdapter;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.linedetail.LineDetailTestSupportKt;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;


import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class RouteLetterPageListenerTest {

    @Test
    public void theRouteLetterFollowsThePagerOnceItSettlesOnAnotherPage() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // try-with-resources closes the server even when an assert fails.
        try (AppServer server = LineDetailTestSupportKt.serveTheMetro(app)) {
            // The stub data's line 312 has one pattern: one page, route letter A.
            LineDetailActivity activity = LineDetailTestSupportKt.openLine312(app);
            LineDetailFragment fragment = activity.lineDetailFragment;
            // Up to 200 passes, 50 ms apart, each running the main looper, until the pager has its
            // first child.
            for (int i = 0; i < 200 && fragment.viewPager.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The single page shows letter A, and its view is activated.
            assertEquals('A', fragment.routeLettersView.getCharacterAt(0));
            assertTrue(fragment.routeLettersView.getChildAt(0).isActivated());

            // A line of three patterns: the pager settles on the third page, and letter C is selected and described.
            fragment.viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Three pages, so position 2 passed to setCurrentItem below is valid.
                    return 3;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // instantiateItem returns the page view itself, so a view and its key are the
                    // same object.
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // A bare View per page; only the page count matters.
                    View page = new View(container.getContext());
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            });
            // Three letters for three pages; index 2 is C.
            fragment.routeLettersView.setCharacters("ABC");
            // The jump skips smooth scrolling. The listener is created afterwards and never added
            // to the pager, so only the direct calls below reach it.
            fragment.viewPager.setCurrentItem(2, false);
            RouteLetterPageListener listener = new RouteLetterPageListener(fragment, fragment.routeLettersView);
            // 1 is ViewPager's SCROLL_STATE_DRAGGING, so currentPage stays at 0.
            listener.onPageScrollStateChanged(1);
            assertEquals(0, fragment.currentPage);
            // 0 is SCROLL_STATE_IDLE, so the listener takes the pager's current item, 2.
            listener.onPageScrollStateChanged(0);
            assertEquals(2, fragment.currentPage);
            assertFalse(fragment.routeLettersView.getChildAt(0).isActivated());
            assertTrue(fragment.routeLettersView.getChildAt(2).isActivated());
            // The description is the format string filled with the selected letter C.
            assertEquals(app.getString(R.string.voice_over_lineview_route_letter, 'C'),
                    fragment.routeLettersView.getContentDescription().toString());
        }
    }
}
