/*
 * Handles the end of an asynchronous image-delete task for an embedded gallery fragment. Only a
 * successful task returning TRUE removes the image and its adapter row. Any other outcome leaves
 * both in place and shows a toast if the fragment is resumed. The analytics event and the listener
 * call follow in both cases.
 */
package app.gallery.callbacks;

import com.sanjuan.redtulum.R;

import android.content.Context;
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

import analytics.AnalyticsEvent;

public final class GalleryImageDeleteListener implements OnCompleteListener<Boolean> {

    public final EmbeddedGalleryFragment fragment;

    public final EmbeddedGalleryImage image;
    public final int position;
    public final int mediaPosition;

    public GalleryImageDeleteListener(EmbeddedGalleryFragment fragment, EmbeddedGalleryImage image, int position, int mediaPosition) {
        this.fragment = fragment;
        this.image = image;
        this.position = position;
        this.mediaPosition = mediaPosition;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        // If the fragment is below CREATED, the method returns before any list, adapter, analytics
        // or listener work.
        if (!LifecycleExtensionsKt.isAtLeast(fragment, Lifecycle.State.CREATED)) {
            return;
        }

        boolean success = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
        if (success) {
            // The image is removed by equality, while the adapter row is removed by index, so
            // position must still match that image's row.
            fragment.images.remove(image);
            EmbeddedGalleryAdapter adapter = fragment.adapter;
            adapter.items.remove(position);
            // A full refresh is needed because every row after the removed one has moved up by
            // one.
            adapter.notifyDataSetChanged();
        } else if (fragment.isResumed()) {
            Context context = fragment.requireContext();
            String message = fragment.getString(R.string.general_error_title);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.TASK_COMPLETED);
        builder.putString(AnalyticsAttributeKey.TYPE, "photo_deleted");
        builder.putBoolean(AnalyticsAttributeKey.SUCCESS, success);
        AnalyticsExtensionsKt.trackEvent(fragment, builder.build());
        // Listeners are called even when nothing changed, for example after a failed delete.
        fragment.notifyCallback(EmbeddedGalleryFragment.GalleryListener.class, listener -> {
            listener.onImagesChanged();
            return false;
        });
    }
}
