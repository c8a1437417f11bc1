/*
 * Hosts an embedded photo gallery: it keeps the captured images, gives the adapter a row list
 * headed by an add-image item, and takes new photos through the image-provider base class. A
 * capture first appends an in-progress row, then waits for confirmImageAdded before a listener
 * finishes the addition. Removal goes through confirmImageRemoved in the same way. Both confirm
 * hooks resolve to true at once here and can be overridden. The images survive recreation through
 * the saved-instance bundle, and the image limit travels in the fragment arguments.
 */
package com.cytadex.gallery;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import app.gallery.callbacks.GalleryImageAddListener;

import collections.ListUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.image.ImageProviderFragment;

import decoration.DividerItemDecoration;
import decoration.EndEdgeDecoration;
import decoration.StartEdgeDecoration;

import java.io.File;
import java.util.ArrayList;

import mapping.ItemMapper;

import spacing.ScreenEdgeSpacingDecoration;

public class EmbeddedGalleryFragment extends ImageProviderFragment {
    public static final int NO_POSITION = 0;
    public EmbeddedGalleryAdapter adapter;
    @NonNull
    public ArrayList<EmbeddedGalleryImage> images = new ArrayList<>();

    public interface GalleryListener {
        void onGalleryClosed();

        void onImagesChanged();
    }

    @NonNull
    public Task<Boolean> confirmImageAdded(@NonNull EmbeddedGalleryImage embeddedGalleryImage) {
        // Completes at once with true, so by default each capture is accepted without waiting.
        return Tasks.forResult(Boolean.TRUE);
    }

    @NonNull
    public Task<Boolean> confirmImageRemoved(@NonNull EmbeddedGalleryImage embeddedGalleryImage) {
        return Tasks.forResult(Boolean.TRUE);
    }

    public void restoreImages(Bundle bundle) {
        ArrayList parcelableArrayList;
        // With no saved bundle, or no list stored in it, the current images are kept.
        if (bundle != null && (parcelableArrayList = bundle.getParcelableArrayList("images")) != null) {
            this.images = parcelableArrayList;
        }
    }

    @Override // com.cytadex.image.ImageProviderFragment
    public final void onImageCaptured(@NonNull File image, boolean withLocation, Bundle bundle) {
        this.pendingImage = null;
        String path = image.getPath();
        // The location is read only when requested; otherwise it stays null, which the serializer
        // writes as a nullable field.
        EmbeddedGalleryImage embeddedGalleryImage = new EmbeddedGalleryImage(withLocation ? LatLonE6.fromLocation(ActivityExtensions.getLastLocation(requireContext())) : null, path);
        EmbeddedGalleryAdapter embeddedGalleryAdapter = this.adapter;
        EmbeddedGalleryAdapter.GalleryItem galleryItem = new EmbeddedGalleryAdapter.GalleryItem(null, 2);
        ArrayList<EmbeddedGalleryAdapter.GalleryItem> arrayList = embeddedGalleryAdapter.items;
        arrayList.add(galleryItem);
        // Index of the placeholder just appended, handed to the listener with the path; with rows
        // [add, image] the placeholder lands at 2.
        int size = arrayList.size() - 1;
        embeddedGalleryAdapter.notifyDataSetChanged();
        confirmImageAdded(embeddedGalleryImage).addOnCompleteListener(new GalleryImageAddListener(this, embeddedGalleryImage, size, path));
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Falls back to no effective limit when the key is absent. requireArguments fails if no
        // arguments were set, so onInflate or the creating code must set them before onCreate.
        int maxImages = requireArguments().getInt("maxImages", Integer.MAX_VALUE);
        this.adapter = new EmbeddedGalleryAdapter(maxImages, this);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.embedded_gallery_fragment, viewGroup, false);
        // Restoring before onViewCreated rebuilds the adapter rows means those rows show the saved
        // images after recreation.
        restoreImages(bundle);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        int screenEdge = R.dimen.screen_edge;
        // The start and end decorations use the full screen-edge spacing, and the dividers between
        // items use half of it.
        recyclerView.addItemDecoration(new StartEdgeDecoration(new ScreenEdgeSpacingDecoration(context, screenEdge, screenEdge)));
        int halfScreenEdge = R.dimen.half_screen_edge;
        recyclerView.addItemDecoration(new DividerItemDecoration(new ScreenEdgeSpacingDecoration(context, halfScreenEdge, halfScreenEdge)));
        recyclerView.addItemDecoration(new EndEdgeDecoration(new ScreenEdgeSpacingDecoration(context, screenEdge, screenEdge)));
        recyclerView.setAdapter(this.adapter);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onInflate(@NonNull Context context, @NonNull AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(context, attributeSet, bundle);
        TypedArray array = UiUtils.obtainStyledAttributes(context, attributeSet, R.styleable.EmbeddedGalleryFragment);
        try {
            int maxImages = array.getInteger(R.styleable.EmbeddedGalleryFragment_maxImages, Integer.MAX_VALUE);
            Bundle arguments = new Bundle();
            arguments.putInt("maxImages", maxImages);
            setArguments(arguments);
        } finally {
            // Recycling in finally releases the typed array even if reading fails.
            array.recycle();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList("images", this.images);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ArrayList arrayList = new ArrayList(this.images.size() + 1);
        arrayList.add(new EmbeddedGalleryAdapter.GalleryItem(null, 1));
        // Appends one row per stored image after the add item, converted by the item mapper.
        ListUtils.transform(this.images, null, new ItemMapper(7), arrayList);
        EmbeddedGalleryAdapter embeddedGalleryAdapter = this.adapter;
        // Clears before adding, so recreating the view never duplicates rows.
        embeddedGalleryAdapter.items.clear();
        embeddedGalleryAdapter.items.ensureCapacity(arrayList.size());
        embeddedGalleryAdapter.items.addAll(arrayList);
        embeddedGalleryAdapter.notifyDataSetChanged();
    }
}
