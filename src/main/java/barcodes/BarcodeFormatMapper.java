package barcodes;

import androidx.annotation.NonNull;

import com.cytadex.barcode.BarcodeFormat;

/** The ZXing barcode format that a ticket's barcode format is drawn in. */
public final class BarcodeFormatMapper {

    private BarcodeFormatMapper() {
    }

    @NonNull
    public static com.google.zxing.BarcodeFormat toZXingType(@NonNull BarcodeFormat format) {
        // Each of the app's formats has a ZXing format of the same name.
        return com.google.zxing.BarcodeFormat.valueOf(format.name());
    }
}
