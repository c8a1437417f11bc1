/*
 * Converts between protocol image messages and the app's image models. An integer protocol id is
 * the shared key: zero means no image, negative values are resource ids translated through the
 * ImageCoders resourceIds table, and positive values are server ids. toImageRef does that
 * classification, and the Image, params and set converters build on it. toImageId and resolveId
 * run the mapping backwards. The only shared state used is the ImageCoders singleton.
 */
package com.cytadex.image;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Anchor;
import com.cytadex.core.model.image.ImageData;
import com.cytadex.core.model.image.Image;
import com.cytadex.image.model.ImageRef;
import com.cytadex.image.model.ImageRefWithPartialParams;
import com.cytadex.image.model.ImageSet;
import com.cytadex.image.model.RemoteImageRef;
import com.cytadex.image.model.ResourceImageRef;
import com.cytadex.network.model.ServerId;
import com.tranzmate.cytadex.protocol.common.MVImage;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceSet;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceSetEntry;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceSetWithParams;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceSetWithParamsEntry;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithParams;
import com.tranzmate.cytadex.protocol.common.MVImageReferenceWithPartialParams;
import com.tranzmate.cytadex.protocol.common.MVImageType;

import com.cytadex.image.model.ImageRefSet;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * A utilities class for a conversion between different type of image related models.
 */
public final class ImageConverter {

    /**
     * Convert a protocol image id to an {@link Image}.
     */
    public static Image toImage(@NonNull Integer protocolImageId) {
        // Comparing with 0 unboxes the Integer, so a null argument throws NullPointerException
        // instead of returning null.
        return protocolImageId == 0
                ? null
                : toImageRef(protocolImageId).toImage();
    }

    /**
     * Converts a protocol image id to {@link ImageRef}.
     */
    public static ImageRef toImageRef(@NonNull Integer protocolImageId) {
        if (protocolImageId == 0) {
            return null;
        }
        // The sign picks the kind of reference, for example -5 becomes a ResourceImageRef of
        // resourceIds.getId(-5), and 42 becomes a RemoteImageRef of ServerId(42).
        boolean isResourceId = protocolImageId < 0;
        return (isResourceId ?
                new ResourceImageRef(ImageCoders.getInstance().resourceIds.getId(protocolImageId)) :
                new RemoteImageRef(new ServerId(protocolImageId)));
    }

    /**
     * A null reference gives null. A null parameter list becomes an empty array, and an imageId of
     * 0 also yields null through toImageWithArgs.
     */
    public static Image toImageWithParams(MVImageReferenceWithParams imageReferenceWithParams) {
        return imageReferenceWithParams == null
                ? null
                : toImageWithArgs(imageReferenceWithParams.imageId,
                imageReferenceWithParams.parameters == null
                        ? new String[0] : imageReferenceWithParams.parameters.toArray(new String[0]));
    }

    /**
     * An imageId of 0 is not rejected here: it yields an ImageRefWithPartialParams wrapping a null
     * ref, because toImageRef returns null.
     */
    public static ImageRefWithPartialParams toPartialParamsRef(MVImageReferenceWithPartialParams imageReferenceWithPartialParams) {
        return imageReferenceWithPartialParams == null
                ? null
                : new ImageRefWithPartialParams(toImageRef(imageReferenceWithPartialParams.imageId),
                imageReferenceWithPartialParams.params == null
                        ? new String[0]
                        : imageReferenceWithPartialParams.params.toArray(new String[0]));
    }

    public static ImageData toImageData(MVImage image) {
        if (image == null) {
            return null;
        }
        String id = String.valueOf(image.imageId);
        // toFormat throws for unsupported types, so such an image makes this method throw rather
        // than return.
        ImageData.Format format = toFormat(image.imageType);
        // rightSize trims the buffer so that its backing array holds exactly the image bytes. This
        // matters because array() below returns the whole backing array.
        ByteBuffer imageData = org.apache.thrift.TBaseHelper.rightSize(image.imageData);
        // The trimmed buffer is written back, so the caller's MVImage is modified.
        image.imageData = imageData;
        return new ImageData(id,
                format,
                imageData == null ? null : imageData.array(),
                image.anchor == null
                        ? null
                        : new Anchor((float) image.anchor.x,
                        (float) image.anchor.y));
    }

    @NonNull
    public static ImageSet toImageSet(@NonNull MVImageReferenceSetWithParams imageReferenceSetWithParams) {
        // SparseArray.append is fastest when indexes arrive in increasing order but still accepts
        // any order. Entries whose imageId is 0 are stored with a null value.
        SparseArray<Image> images = new SparseArray<>(imageReferenceSetWithParams.images.size());
        for (MVImageReferenceSetWithParamsEntry entry : imageReferenceSetWithParams.images) {
            images.append(entry.index, toImageWithParams(entry.imageRef));
        }
        return new ImageSet(images, true);
    }

    @NonNull
    public static ImageRefSet toImageRefSet(@NonNull MVImageReferenceSet imageReferenceSet) {
        SparseArray<ImageRef> result = new SparseArray<>(imageReferenceSet.images.size());
        for (MVImageReferenceSetEntry entry : imageReferenceSet.images) {
            result.append(entry.index, toImageRef(entry.imageRef));
        }
        return new ImageRefSet(result, true);
    }

    /**
     * Resolves a resource id to its corresponding protocol image id.
     */
    public static int resolveId(int imageId) {
        // This is the inverse of the resourceIds lookup that toImageRef uses for negative ids.
        return ImageCoders.getInstance().resourceIds.getName(imageId).intValue();
    }

    /**
     * Converts an {@link MVImageType} to {@link ImageData.Format}.
     */
    @NonNull
    public static ImageData.Format toFormat(@NonNull MVImageType imageType) {
        // Switching on a null type throws NullPointerException. PNG maps to BUILT_IN rather than
        // to a format of its own.
        switch (imageType) {
            case PNG:
                return ImageData.Format.BUILT_IN;
            case NINE_PATCH:
                return ImageData.Format.NINE_PATCH;
            case MVF:
                return ImageData.Format.MVF;
            default:
                throw new IllegalArgumentException("Unknown image type: " + imageType);
        }
    }

    /**
     * Converts an {@link Image} to a protocol image id.
     */
    public static Integer toImageId(Image image) {
        if (image == null) {
            // A null image maps to 0, the id that toImage and toImageRef read back as no image.
            return 0;
        }
        // A bare integer id cannot carry params, so an image with non-empty params is rejected.
        if (image.getParams() != null && image.getParams().length > 0) {
            throw new IllegalArgumentException("This method can not be called with an image that has params");
        }
        Object id = image.getId();
        // A server id returns its raw value. Any other id is cast to Integer and mapped back
        // through resolveId, so an id of some other type throws ClassCastException.
        if (id instanceof ServerId) {
            return ((ServerId) id).value;
        }
        return resolveId(((Integer) id));
    }

    /**
     * Converts an {@link Image} to an {@link MVImageReferenceWithParams}.
     */
    @NonNull
    public static MVImageReferenceWithParams toProtocolReference(@NonNull Image image) {
        // A null params array is sent as an empty list.
        return new MVImageReferenceWithParams(toImageId(image),
                image.getParams() != null ? Arrays.asList(image.getParams()) : Collections.emptyList());
    }

    /**
     * Converts multiple arguments to an {@link Image}.
     */
    public static Image toImageWithArgs(int protocolImageId,
                                        String... protocolParams) {
        // An id of 0 yields a null image, and the params are discarded.
        ImageRef imageRef = toImageRef(protocolImageId);
        return imageRef != null
                ? imageRef.toImage(protocolParams)
                : null;
    }
}
