/*
 * Completes a Task with the bounds of resolved images. onResolved computes the bounding Rect of
 * the resolved values with MapImageUtils.computeBounds and offers it to resultSource. onCleanup
 * offers an empty Rect. Both use trySetResult, so whichever runs first completes the task and the
 * later one has no effect. A cleanup after resolution therefore keeps the computed bounds, while a
 * cleanup first yields an empty Rect.
 */
package app.map.overlay;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.image2.AnchoredBitmap;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.cytadex.core.model.image.Image;
import com.cytadex.image.ImageCollectionResolver;
import com.cytadex.map.MapImageUtils;
import com.cytadex.micromobility.CytadexMicroMobilityActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Resolves a list of images into anchored bitmaps and completes resultSource with the bounds of
 * what was resolved.
 */
public final class MapImageTask extends ImageCollectionResolver<AnchoredBitmap> {

    public final TaskCompletionSource<Rect> resultSource;

    public MapImageTask(CytadexMicroMobilityActivity context,
                 LifecycleOwner owner,
                 List<? extends Image> in,
                 TaskCompletionSource<Rect> resultSource) {
        super(context, owner, in);
        this.resultSource = resultSource;
    }

    @Override
    public final void onResolved(@NonNull HashMap result, boolean isCompleted) {
        final Rect bounds = MapImageUtils.computeBounds(result.values());
        resultSource.trySetResult(bounds);
    }

    @Override
    public final void onCleanup() {
        resultSource.trySetResult(new Rect());
    }
}
