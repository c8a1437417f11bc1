/*
 * Handles the end of an asynchronous image-add task for an embedded gallery fragment. On success
 * it records the image and turns the adapter row at the stored position into a real item built
 * from the URI. On failure it drops that row and may show a toast. Both outcomes then send an
 * analytics event and call every gallery listener.
 */
package app.gallery.callbacks;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.extension.AnalyticsExtensionsKt;
import com.cytadex.extension.LifecycleExtensionsKt;
import com.cytadex.gallery.EmbeddedGalleryAdapter;
import com.cytadex.gallery.EmbeddedGalleryFragment;
import com.cytadex.gallery.EmbeddedGalleryImage;

import util.Preconditions2;

import analytics.AnalyticsEvent;

public final class GalleryImageAddListener implements OnCompleteListener<Boolean> {

    public final EmbeddedGalleryFragment fragment;

    public final EmbeddedGalleryImage image;
    /**
     * The adapter row this add fills or removes; it must still point at the same slot when the
     * task completes.
     */
    public final int position;
    public final String imageUri;

    public GalleryImageAddListener(EmbeddedGalleryFragment fragment, EmbeddedGalleryImage image, int position, String imageUri) {
        this.fragment = fragment;
        this.image = image;
        this.position = position;
        this.imageUri = imageUri;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // Below CREATED nothing is done at all: no list or adapter change, no analytics and no
        // listener call.
        if (!LifecycleExtensionsKt.isAtLeast(fragment, Lifecycle.State.CREATED)) {
            return;
        }

        // A task that succeeded but returned false or null still counts as a failure;
        // Boolean.TRUE.equals avoids unboxing a null result.
        boolean success = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
        if (success) {
            fragment.images.add(image);
            EmbeddedGalleryAdapter adapter = fragment.adapter;
            Uri uri = Uri.parse(imageUri);
            Preconditions2.checkNotNull(uri, "image");
            EmbeddedGalleryAdapter.GalleryItem item = new EmbeddedGalleryAdapter.GalleryItem(uri, 3);
            // The row is replaced in place, so only that one position needs redrawing.
            adapter.items.set(position, item);
            adapter.notifyItemChanged(position);
        } else {
            EmbeddedGalleryAdapter adapter = fragment.adapter;
            // Removing shifts every later row down by one, which is why the whole data set is
            // redrawn.
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
            // The toast appears only while the fragment is resumed, so a failure that arrives
            // while it is paused is silent.
            if (fragment.isResumed()) {
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.general_error_title);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.TASK_COMPLETED);
        builder.putString(AnalyticsAttributeKey.TYPE, "photo_added");
        builder.putBoolean(AnalyticsAttributeKey.SUCCESS, success);
        AnalyticsExtensionsKt.trackEvent(fragment, builder.build());
        fragment.notifyCallback(EmbeddedGalleryFragment.GalleryListener.class, listener -> {
            listener.onImagesChanged();
            return false;
        });
    }
}
