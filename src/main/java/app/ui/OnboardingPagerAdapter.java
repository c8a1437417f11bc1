/*
 * Feeds a fixed list of onboarding pages to a pager. Each page view is inflated from one layout,
 * then filled with a video or an image plus a title and subtitle. A page's video plays through a
 * VideoTextureListener stored as the TextureView's tag. After each update, finishUpdate reads that
 * tag back to release the first page's video.
 */
package app.ui;

import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import app.ui.callbacks.TaggedCallback;

import com.cytadex.app.intro.onboarding.OnboardingPage;
import com.sanjuan.redtulum.R;

import java.util.Collections;
import java.util.List;

import pager.ViewPagerAdapter;

import utils.Preconditions;
import utils.ResourceUris;

import video.VideoTextureListener;

/** An adapter for onboarding pages. */
public final class OnboardingPagerAdapter extends ViewPagerAdapter<View> {

    @NonNull
    public final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(@NonNull List<OnboardingPage> pages) {
        Preconditions.checkNotNull(pages, "pages");
        // The unmodifiable view stops the adapter from changing the list. Changes the caller later
        // makes to the original list still show through it.
        this.pages = Collections.unmodifiableList(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void bindPage(int position, @NonNull View page) {
        OnboardingPage currentPage = pages.get(position);

        TextureView video = page.findViewById(R.id.video);
        // Both media views start hidden, so only the one chosen below becomes visible. A page with
        // neither resource shows no media at all.
        video.setVisibility(View.GONE);

        ImageView image = page.findViewById(com.sanjuan.redtulum.R.id.image);
        image.setVisibility(View.GONE);

        // A value of -1 means the resource is absent. The video is checked first, so a page with
        // both a video and an image shows only the video.
        if (currentPage.videoResId != -1) {
            Uri resUri = ResourceUris.fromResource(page.getContext().getResources(), currentPage.videoResId);
            VideoTextureListener videoListener = new VideoTextureListener(page.getContext(), resUri, false);
            // Storing the listener as the tag is what lets finishUpdate find it later and release
            // it.
            video.setTag(videoListener);
            video.setSurfaceTextureListener(videoListener);
            video.setVisibility(View.VISIBLE);
        } else if (currentPage.imageResId != -1) {
            image.setImageResource(currentPage.imageResId);
            image.setVisibility(View.VISIBLE);
        }

        TextView title = page.findViewById(com.sanjuan.redtulum.R.id.title);
        title.setText(currentPage.title);
        // Marks the title as a heading for accessibility services.
        ViewCompat.setAccessibilityHeading(title, true);

        TextView subtitle = page.findViewById(R.id.subtitle);
        subtitle.setText(currentPage.subtitle);
    }

    @NonNull
    @Override
    public View createPageView(@NonNull ViewGroup container, int position) {
        return TaggedCallback.inflateView(container, R.layout.onboarding_page_view, container, false);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);

        // stop the video of the first page
        View firstPage = pageViews.get(0);
        // When no view exists for the first page, nothing is released. The videos of other pages
        // are never released here.
        if (firstPage != null) {
            TextureView video = firstPage.findViewById(R.id.video);
            VideoTextureListener videoListener = (VideoTextureListener) video.getTag();
            if (videoListener != null) {
                videoListener.release();
            }
        }
    }
}
