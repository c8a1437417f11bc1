/*
 * Watches the line detail pager. When scrolling settles on a page other than the fragment's
 * current page, it tells the fragment the page changed and updates the route letter strip's spoken
 * description.
 */
package linedetail;

import androidx.viewpager.widget.ViewPager;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.view.pager.CharacterPagerStrip;
import com.sanjuan.redtulum.R;

import accessibility.AccessibilityUtils;

public final class RouteLetterPageListener extends ViewPager.SimpleOnPageChangeListener {

    public final LineDetailFragment lineDetailFragment;

    public final CharacterPagerStrip characterPagerStrip;

    public RouteLetterPageListener(LineDetailFragment lineDetailFragment, CharacterPagerStrip characterPagerStrip) {
        this.lineDetailFragment = lineDetailFragment;
        this.characterPagerStrip = characterPagerStrip;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        LineDetailFragment lineDetailFragment = this.lineDetailFragment;
        // Announce the new route letter once scrolling has settled on another page
        if (state == ViewPager.SCROLL_STATE_IDLE && lineDetailFragment.currentPage != lineDetailFragment.viewPager.getCurrentLogicalItem()) {
            lineDetailFragment.onPageChanged();
            CharacterPagerStrip characterPagerStrip = this.characterPagerStrip;
            // currentPage is read after onPageChanged has run, so the letter spoken is the one at
            // whatever page value that call leaves.
            AccessibilityUtils.setJoinedContentDescription(characterPagerStrip, lineDetailFragment.getString(R.string.voice_over_lineview_route_letter, characterPagerStrip.getCharacterAt(lineDetailFragment.currentPage)));
        }
    }
}
