/*
 * Asks a list of ImageHeaderParser objects, in order, about one image and returns the first
 * definite answer. Stream inputs are made markable and reset after each parser, and ByteBuffer
 * inputs are restored the same way. A null input or an empty list gives the fallback, UNKNOWN or
 * -1.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o8.DestinationFragment;

public final class a_2 {
    @NonNull
    public static ImageHeaderParser.ImageType b(@NonNull List<ImageHeaderParser> list, InputStream inputStream, @NonNull DestinationFragment arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Parsers rely on mark and reset, so a stream that lacks them is wrapped in a
        // RecyclableBufferedInputStream backed by the given array pool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Each parser reads from the start, so the stream is reset after every attempt.
        inputStream.mark(5242880);
        int size = list.size();
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i4 = 0; i4 < size; i4++) {
            ImageHeaderParser imageHeaderParser = list.get(i4);
            try {
                imageType = imageHeaderParser.c(inputStream);
            } finally {
                // Runs even when a parser throws, so the exception propagates with the stream
                // already reset.
                inputStream.reset();
            }
            // The first result other than UNKNOWN wins, and later parsers are not consulted.
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return imageType;
    }

    @NonNull
    public static ImageHeaderParser.ImageType c(@NonNull List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i4 = 0; i4 < size; i4++) {
            ImageHeaderParser imageHeaderParser = list.get(i4);
            try {
                imageType = imageHeaderParser.b(byteBuffer);
            } finally {
                // Called after every attempt, including attempts that throw, before the result is
                // checked.
                h9.BufferUtil.rewind(byteBuffer);
            }
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return imageType;
    }

    public static int a(@NonNull List<ImageHeaderParser> list, InputStream inputStream, @NonNull DestinationFragment arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i4 = -1;
        for (int i5 = 0; i5 < size; i5++) {
            ImageHeaderParser imageHeaderParser = list.get(i5);
            try {
                int d6 = imageHeaderParser.d(inputStream, arrayPool);
                // A result other than -1 is returned at once, and the finally block still resets
                // the stream before the method exits.
                if (d6 != -1) {
                    return d6;
                }
            } finally {
                inputStream.reset();
            }
        }
        return i4;
    }
}
