/*
 * Builds Glide requests for an `Image` and binds the result to an `ImageView` or to one
 * compound-drawable edge of a `TextView`, clearing the view when the image is null. Every request
 * goes through `applyImageOptions`, so all loads carry the same options and size.
 */
package app.image3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ConfigKey;
import app.image.ImageCacheKeys;
import app.imagetarget.ImageCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cytadex.commons.utils.TextViewUtils;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.core.model.image.Image;

public final class ImageBinder {
    @NonNull
    public static RequestBuilder<Drawable> load(@NonNull Context context, Image image) {
        return applyImageOptions(Glide.with(context).as(Drawable.class), image);
    }

    @NonNull
    public static RequestBuilder<Drawable> loadImageForView(@NonNull View view, Image image) {
        return applyImageOptions(Glide.with(view).as(Drawable.class), image);
    }

    public static <T> RequestBuilder<T> applyImageOptions(@NonNull RequestBuilder<T> request, Image image) {
        RequestBuilder<T> options = request.load(image);
        if (image != null) {
            options = options.set(ImageCacheKeys.OPTION_KEY, image);
        }
        // The config signature bytes are set on every request, and `Integer.MIN_VALUE` for both
        // sides is Glide's original-size value, so the image is not scaled to the view.
        return options.set(ImageCacheKeys.SIGNATURE_KEY, ConfigKey.instance.keyBytes).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void bindImage(@NonNull ImageView imageView, Image image) {
        // 8 is `View.GONE`, so a null image removes the view from layout.
        bindImageOrHide(imageView, image, 8);
    }

    public static void bindImageOrHide(@NonNull ImageView imageView, Image image, int i2) {
        if (image != null) {
            loadImageForView(imageView, image).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Clearing cancels any pending load, so a late result cannot replace the empty
            // drawable set next.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setVisibility(i2);
        }
    }

    public static void bindTextDrawable(@NonNull TextView textView, @NonNull UiUtils.Edge edge, Image image) {
        if (image == null) {
            Glide.with(textView).clear(textView);
            TextViewUtils.setCompoundDrawable(textView, edge, null);
        } else {
            RequestBuilder<Drawable> request = loadImageForView(textView, image);
            request.into(new ImageCallback(textView, edge));
        }
    }
}
