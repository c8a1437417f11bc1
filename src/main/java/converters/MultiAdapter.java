package converters;

import androidx.annotation.NonNull;

import com.cytadex.app.mot.model.MotQrCodeEstimation;

import collections.Converter;

/**
 * A scanned QR code's estimation to its source, for the activation confirmation's open event: a
 * copy of kind 7 of app.adapters3.MultiAdapter, which is not in the build.
 */
public final class MultiAdapter implements Converter<MotQrCodeEstimation, Object> {

    private final int kind;

    public MultiAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(@NonNull MotQrCodeEstimation estimation) {
        return kind == 7 ? estimation.getSource() : null;
    }
}
