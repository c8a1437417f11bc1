/*
 * Backs a RecyclerView of gallery rows with three view types: 1 is an add-image button at the head
 * of the list, 2 is an in-progress placeholder and 3 is a loaded image with a delete button. The
 * owning fragment fills items and calls notifyDataSetChanged; the adapter code here only reads the
 * list. One shared click listener finds the clicked row through the ClickTagHolder stored in the
 * view's tag, then logs an analytics event and forwards add or delete requests to the fragment.
 */
package com.cytadex.gallery;

import com.sanjuan.redtulum.R;
import analytics.AnalyticsEvent;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import app.gallery.callbacks.GalleryImageDeleteListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.extension.AnalyticsExtensionsKt;

import holders.ClickTagHolder;

import java.util.ArrayList;

public final class EmbeddedGalleryAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every bound row. It finds the clicked row from the view tag set in
     * onCreateViewHolder, so the tag must be on whichever view gets this listener.
     */
    public final View.OnClickListener clickListener;
    public final EmbeddedGalleryFragment fragment;

    @NonNull
    public final ArrayList<GalleryItem> items;
    /**
     * At least 1, because the constructor clamps smaller values.
     */
    public final int maxImages;

    public static final class GalleryItem {
        /**
         * One of 1, 2 or 3; any other value makes binding and view creation throw.
         */
        public final int viewType;
        public final Uri uri;

        public GalleryItem(Uri uri, int viewType) {
            this.viewType = viewType;
            this.uri = uri;
        }
    }

    public EmbeddedGalleryAdapter(int maxImages, @NonNull EmbeddedGalleryFragment fragment) {
        this.clickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EmbeddedGalleryFragment galleryFragment = EmbeddedGalleryAdapter.this.fragment;
                if (galleryFragment != null) {
                    ClickTagHolder holder = (ClickTagHolder) view.getTag();
                    // -1 is RecyclerView's no-position value, returned while a row is being
                    // removed or is not yet laid out; clicks in that window are dropped.
                    if (holder != null && holder.getAdapterPosition() != -1) {
                        int id = view.getId();
                        if (id == R.id.add_image) {
                            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                            builder.putString(AnalyticsAttributeKey.TYPE, "take_photo_clicked");
                            AnalyticsExtensionsKt.trackEvent(galleryFragment, builder.build());
                            galleryFragment.requestImage(true, true, null);
                        } else if (id == R.id.delete_image_button) {
                            int adapterPosition = holder.getAdapterPosition();
                            // The first item is the "add image" button, so images start at position 1.
                            int imageIndex = adapterPosition - 1;
                            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                            builder.putString(AnalyticsAttributeKey.TYPE, "delete_photo_clicked");
                            builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, imageIndex);
                            AnalyticsExtensionsKt.trackEvent(galleryFragment, builder.build());
                            // For example, a delete click at adapter position 2 logs index 1 and
                            // reads images.get(1), the second image; this relies on the fragment's
                            // images staying in step with the image rows after the head item.
                            EmbeddedGalleryImage embeddedGalleryImage = galleryFragment.images.get(imageIndex);
                            // The removal is handed to the listener only after
                            // confirmImageRemoved's task completes, together with both the adapter
                            // position and the image index.
                            galleryFragment.confirmImageRemoved(embeddedGalleryImage).addOnCompleteListener(new GalleryImageDeleteListener(galleryFragment, embeddedGalleryImage, adapterPosition, imageIndex));
                        }
                    }
                }
            }
        };
        this.items = new ArrayList<>(0);
        // Clamps zero or negative limits to 1, so the add button can be enabled for at least one
        // image.
        this.maxImages = Math.max(maxImages, 1);
        this.fragment = fragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.items.get(position).viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ClickTagHolder holder = (ClickTagHolder) viewHolder;
        ArrayList<GalleryItem> arrayList = this.items;
        GalleryItem galleryItem = arrayList.get(position);
        int viewType = galleryItem.viewType;
        View.OnClickListener onClickListener = this.clickListener;
        // Type 2 rows bind nothing, because the in-progress layout takes no data or listener.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType == 3) {
                    Uri uri = galleryItem.uri;
                    ImageView imageView = (ImageView) holder.findView(R.id.image);
                    RequestManager requestManager = Glide.with(imageView.getContext());
                    // Loads from the URI's path rather than from the URI itself, and shows a
                    // placeholder drawable until the image is ready.
                    requestManager.as(Drawable.class).load(uri.getPath()).placeholder(R.drawable.img_photo_96).into(imageView);
                    holder.findView(R.id.delete_image_button).setOnClickListener(onClickListener);
                    return;
                }
                throw new IllegalArgumentException("Unknown view type: " + viewType);
            }
            return;
        }
        View view = holder.itemView;
        boolean enabled = true;
        // The "add image" item is disabled once the image limit is reached.
        if (arrayList.size() - 1 >= this.maxImages) {
            enabled = false;
        }
        view.setEnabled(enabled);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = null;
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType == 3) {
                    view = inflater.inflate(R.layout.embedded_gallery_image, viewGroup, false);
                } else {
                    throw new IllegalArgumentException("Unknown view type: " + viewType);
                }
            } else {
                view = inflater.inflate(R.layout.embedded_gallery_image_in_progress, viewGroup, false);
            }
        } else {
            view = inflater.inflate(R.layout.embedded_gallery_add_image, viewGroup, false);
        }
        ClickTagHolder holder = new ClickTagHolder(view);
        // Only the add row's root view gets the tag, since the click listener is set on that root;
        // image rows put the tag on their delete button instead.
        if (viewType == 1) {
            view.setTag(holder);
        }
        View deleteButton = holder.findView(R.id.delete_image_button);
        // Null when the inflated layout has no delete button.
        if (deleteButton != null) {
            deleteButton.setTag(holder);
        }
        return holder;
    }
}
