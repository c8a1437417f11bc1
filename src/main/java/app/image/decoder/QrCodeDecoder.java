/*
 * Renders a code image into a bitmap. The barcode format comes from the request options and
 * defaults to QR. An open width or height is filled from the screen size and, for square formats,
 * shrunk to a square. ZXing encodes the data into a bit matrix, which is copied pixel by pixel
 * into a pooled RGB_565 bitmap sized to the matrix.
 */
package app.image.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import util.Preconditions2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cytadex.core.model.image.QrCodeImage;

import java.io.IOException;
import java.util.EnumSet;

public final class QrCodeDecoder implements ResourceDecoder<QrCodeImage, Bitmap> {

    /**
     * Formats whose open size is turned into a square.
     */
    @NonNull
    public static final EnumSet QR_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC);

    @NonNull
    public final MultiFormatWriter writer = new MultiFormatWriter();

    @NonNull
    public final BitmapPool pool;

    public QrCodeDecoder(@NonNull BitmapPool pool) {
        Preconditions2.checkNotNull(pool, "bitmapPool");
        this.pool = pool;
    }

    @Override
    public boolean handles(@NonNull QrCodeImage source, @NonNull Options options) throws IOException {
        // Every code image is accepted; only the encoder can reject one, during decode.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull QrCodeImage source, int width, int height, @NonNull Options options) throws IOException {
        QrCodeImage image = source;
        BarcodeFormat format = options.get(QrCodeImage.BARCODE_FORMAT);
        if (format == null) {
            format = BarcodeFormat.QR_CODE;
        }

        // The system metrics describe the whole screen, so an open side becomes the full screen
        // width or height, e.g. 1080 by 2340.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Recorded before the sides are filled in, since afterwards neither side is
        // Integer.MIN_VALUE.
        boolean sizeUnspecified = width == Integer.MIN_VALUE || height == Integer.MIN_VALUE;
        if (width == Integer.MIN_VALUE) {
            width = displayMetrics.widthPixels;
        }
        if (height == Integer.MIN_VALUE) {
            height = displayMetrics.heightPixels;
        }

        // "QR_CODE" and "AZTEC" codes are square, so an unspecified size becomes a square one
        if (sizeUnspecified && QR_FORMATS.contains(format)) {
            // E.g. 1080 by 2340 becomes 1080 by 1080; a size the caller gave is kept even if it is
            // not square.
            width = height = Math.min(width, height);
        }

        BitMatrix bitMatrix;
        try {
            // Null hints leave ZXing's defaults in place; the matrix size it returns, not the
            // requested size, sets the bitmap size below.
            bitMatrix = writer.encode(image.data, format, width, height, null);
        } catch (WriterException e) {
            // Encoder failures surface as IOException, so Glide reports a failed load.
            throw new IOException("Failed to encode QR code", e);
        }

        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        // Set bits become opaque black and clear bits opaque white.
        final int whitePixel = 0xFFFFFFFF;
        final int blackPixel = 0xFF000000;
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            // Pixels are row-major: (x, y) sits at y times width plus x, e.g. (3, 2) in a 10-wide
            // matrix is index 23.
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = (bitMatrix.get(x, y)) ? blackPixel : whitePixel;
            }
        }

        BitmapPool bitmapPool = pool;
        // RGB_565 has no alpha, which fits the opaque black and white pixels at two bytes each.
        Bitmap bitmap = bitmapPool.get(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
        // Uses the matrix width as the stride and the matrix size as the area, so the bitmap
        // matches the encoded matrix exactly.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        // The resource returns the bitmap to the same pool when Glide recycles it.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
