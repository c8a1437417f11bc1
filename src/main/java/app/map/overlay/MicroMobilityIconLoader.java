/*
 * Builds a labelled map marker icon for an image as a Callable. call loads the image through
 * ImageBinder, passing Integer.MIN_VALUE for both dimensions, and blocks on get until the drawable
 * is ready. It then hands the drawable, the label and the image's hash code to
 * MapImageUtils.createMarkerIcon. An interrupted wait or a failed load surfaces as the declared
 * exceptions.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.image3.ImageBinder;
import com.cytadex.core.model.image.Image;
import com.cytadex.map.MapImageUtils;
import com.cytadex.micromobility.CytadexMicroMobilityActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class MicroMobilityIconLoader implements Callable {

    @NonNull
    public final Context context;
    @NonNull
    public final Image image;
    @NonNull
    public final String label;

    public MicroMobilityIconLoader(@NonNull CytadexMicroMobilityActivity context, @NonNull Image image, @NonNull String label) {
        this.context = context;
        this.image = image;
        this.label = label;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        final Drawable drawable = ImageBinder.load(context, image)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
        return MapImageUtils.createMarkerIcon(context, image.hashCode(), drawable, label);
    }
}
