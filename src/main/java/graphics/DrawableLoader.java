package graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;

/**
 * Drawable resources as bitmaps and images.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    /** The drawable resource, or null when there is none. */
    @Nullable
    public static Drawable load(@NonNull Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1 px a side for a drawable without one). */
    @NonNull
    public static Bitmap loadBitmap(@NonNull Context context, int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        int width = drawable != null ? Math.max(drawable.getIntrinsicWidth(), 1) : 1;
        int height = drawable != null ? Math.max(drawable.getIntrinsicHeight(), 1) : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    @NonNull
    public static Image loadImage(@NonNull Context context, int drawableRes) {
        return new ResourceImage(drawableRes);
    }
}
