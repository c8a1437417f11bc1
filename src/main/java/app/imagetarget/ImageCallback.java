/*
 * A Glide view target that shows a loaded drawable as a TextView's compound drawable on the edge
 * given at construction. Success, failure and clearing each set that edge to the drawable Glide
 * passes.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cytadex.commons.utils.TextViewUtils;
import com.cytadex.commons.utils.UiUtils;

/**
 * Places a loaded image as the text view's compound drawable on one edge, and removes it when the
 * load fails or is cleared.
 */
public final class ImageCallback extends CustomViewTarget<TextView, Drawable> {

    /**
     * The same edge is used by every callback.
     */
    @NonNull
    private final UiUtils.Edge edge;

    public ImageCallback(@NonNull TextView textView, @NonNull UiUtils.Edge edge) {
        super(textView);
        this.edge = edge;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        TextViewUtils.setCompoundDrawable(view, edge, resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Glide's error drawable, which may be null, takes the edge.
        TextViewUtils.setCompoundDrawable(view, edge, errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // The placeholder, which may be null, replaces the loaded image on clear.
        TextViewUtils.setCompoundDrawable(view, edge, placeholder);
    }
}
