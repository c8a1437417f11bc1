package converters;

import androidx.annotation.NonNull;

import com.cytadex.app.mot.model.MotQrCodeEstimation;

import collections.Converter;

/**
 * A scanned QR code's estimation to the line group it predicts, for the activation confirmation's
 * open event: a copy of kind 6 of app.ticketing.mobeepass.DispatchAdapter, which is not in the
 * build. The branch read a value that the prediction names as its line group id, the id that the
 * event's other line attributes report.
 */
public final class DispatchAdapter implements Converter<MotQrCodeEstimation, Object> {

    private final int kind;

    public DispatchAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(@NonNull MotQrCodeEstimation estimation) {
        return kind == 6 ? estimation.getEstimatedLine().lineGroupId : null;
    }
}
