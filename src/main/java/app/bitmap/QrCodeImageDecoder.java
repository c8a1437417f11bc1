/*
 * Renders a BarcodeImage's id as a barcode bitmap using ZXing. decode picks the format from
 * FORMAT_OPTION, defaulting to QR_CODE, and replaces Glide's unspecified dimensions with the
 * screen size, squaring the target for QR and Aztec. The BitMatrix from MultiFormatWriter is
 * turned into black and white pixels in a pooled RGB_565 bitmap of the matrix's own size. Encoding
 * failures come back as IOException.
 */
package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import util.Preconditions2;
import com.cytadex.core.model.image.BarcodeImage;

import digest.DigestWriter;

import java.io.IOException;
import java.util.EnumSet;

public final class QrCodeImageDecoder implements ResourceDecoder {

    /**
     * A disk option, so the chosen format is part of the disk cache key; its default is QR_CODE.
     */
    @NonNull
    public static final Option<BarcodeFormat> FORMAT_OPTION;

    /** Formats that are rendered square when a dimension is unspecified. */
    @NonNull
    public static final EnumSet SUPPORTED_FORMATS;

    @NonNull
    public final BitmapPool bitmapPool;

    @NonNull
    public final MultiFormatWriter writer = new MultiFormatWriter();

    static {
        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        // Hashes the option's key bytes and then the format name, so the same id in QR and Aztec
        // is cached separately.
        FORMAT_OPTION = Option.disk("com.cytadex.image.model.QrCodeImage.Format", barcodeFormat, (keyBytes, format, digest) -> {
            digest.update(keyBytes);
            DigestWriter.writeString(digest, format.name());
        });
        SUPPORTED_FORMATS = EnumSet.of(barcodeFormat, BarcodeFormat.AZTEC);
    }

    public QrCodeImageDecoder(@NonNull BitmapPool pool) {
        Preconditions2.checkNotNull(pool, "bitmapPool");
        this.bitmapPool = pool;
    }

    @Override
    public final boolean handles(@NonNull Object obj, @NonNull Options options) throws IOException {
        // Claims every input; decode casts it to BarcodeImage unconditionally.
        return true;
    }

    @Override
    public final Resource decode(@NonNull Object obj, int width, int height, @NonNull Options options) throws IOException {
        BarcodeImage barcodeImage = (BarcodeImage) obj;
        BarcodeFormat barcodeFormat = options.get(FORMAT_OPTION);
        if (barcodeFormat == null) {
            barcodeFormat = BarcodeFormat.QR_CODE;
        }
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Integer.MIN_VALUE is Glide's original-size marker, and either dimension being
        // unspecified counts.
        boolean sizeUnspecified = width == Integer.MIN_VALUE || height == Integer.MIN_VALUE;
        if (width == Integer.MIN_VALUE) {
            width = displayMetrics.widthPixels;
        }
        if (height == Integer.MIN_VALUE) {
            height = displayMetrics.heightPixels;
        }
        // On a 1080x2340 screen with both unspecified, a QR target becomes 1080x1080; with width
        // unspecified and height 500 it becomes 500x500.
        if (sizeUnspecified && SUPPORTED_FORMATS.contains(barcodeFormat)) {
            height = Math.min(width, height);
            width = height;
        }
        MultiFormatWriter barcodeWriter = this.writer;
        String str = barcodeImage.getId();
        try {
            // No encoding hints are passed, so ZXing's defaults apply.
            BitMatrix matrix = barcodeWriter.encode(str, barcodeFormat, width, height, null);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // setPixels below uses stride matrixWidth, so the bitmap takes the matrix dimensions for
            // rows to line up and the array to be large enough.
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                int rowOffset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    // Black for set modules, white otherwise
                    pixels[rowOffset + x] = matrix.get(x, y) ? -16777216 : -1;
                }
            }
            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for
            // opaque black and white.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            BitmapPool pool = this.bitmapPool;
            Bitmap bitmap = pool.get(matrixWidth, matrixHeight, config);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return BitmapResource.obtain(bitmap, pool);
        } catch (WriterException e) {
            throw new IOException("Failed to encode QR code", e);
        }
    }
}
