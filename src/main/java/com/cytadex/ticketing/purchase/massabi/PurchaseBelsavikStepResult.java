/*
 * Wraps a finished PurchaseBelsavikStep as a purchase result that can be sent in an Android Parcel
 * and handed to a result visitor. Parceling goes through the shared ParcelWriter and ParcelReader
 * helpers with SERIALIZER. SERIALIZER stores the step's own serializer version and then the step's
 * fields, so the step's format can change without changing this class.
 */
package com.cytadex.ticketing.purchase.massabi;

import android.os.Parcel;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.ticketing.purchase.PurchaseStepResult;

import util.Preconditions2;

import java.io.IOException;

/**
 * Represents the result returned from {@link PurchaseBelsavikStep}.
 */

public class PurchaseBelsavikStepResult extends PurchaseStepResult {

    // region Static

    @NonNull
    public static final Creator<PurchaseBelsavikStepResult> CREATOR = new Creator<PurchaseBelsavikStepResult>() {
        // Rebuilds the result by letting ParcelReader drive SERIALIZER, which mirrors
        // writeToParcel below.
        @Override
        public PurchaseBelsavikStepResult createFromParcel(Parcel parcel) {
            return (PurchaseBelsavikStepResult) ParcelReader.readFromParcel(parcel, SERIALIZER);
        }

        @Override
        public PurchaseBelsavikStepResult[] newArray(int size) {
            return new PurchaseBelsavikStepResult[size];
        }
    };

    /**
     * Format version 0 for the result wrapper. The step's version is written separately, inside
     * the payload.
     */
    public static final ObjectSerializer<PurchaseBelsavikStepResult> SERIALIZER =
            new ObjectSerializer<PurchaseBelsavikStepResult>(0, PurchaseBelsavikStepResult.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    // Only wrapper version 0 exists, so any other version number is rejected.
                    return version == 0;
                }

                @NonNull
                @Override
                public PurchaseBelsavikStepResult read(@NonNull DataInput source, int version) throws IOException {
                    // The one-argument read is the counterpart of the version int written in
                    // writeData, so the two must change together.
                    PurchaseBelsavikStep step = (PurchaseBelsavikStep) PurchaseBelsavikStep.SERIALIZER.read(source);
                    return new PurchaseBelsavikStepResult(step);
                }

                @Override
                public void writeData(@NonNull PurchaseBelsavikStepResult value, @NonNull DataOutput dest) throws IOException {
                    // Version header followed by the step payload
                    dest.writeInt(PurchaseBelsavikStep.SERIALIZER.version);
                    PurchaseBelsavikStep.SERIALIZER.writeData(value.step, dest);
                }
            };

    // endregion

    /**
     * The {@link PurchaseBelsavikStep} used for this purchase result.
     */
    @NonNull
    public final PurchaseBelsavikStep step;

    /**
     * The fixed string passed to the superclass tags this result's kind. The null check fails
     * construction early rather than at serialization time.
     */
    public PurchaseBelsavikStepResult(@NonNull PurchaseBelsavikStep step) {
        super("com.belsavik.wizard");
        Preconditions2.checkNotNull(step, "step");
        this.step = step;
    }

    @Override
    public final <R, E extends Exception> R accept(@NonNull Visitor<R, E> visitor) throws E {
        // Double dispatch: the visitor's Belsavik branch receives this instance.
        return visitor.visitBelsavikStepResult(this);
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Uses the same SERIALIZER as CREATOR, so write and read stay symmetric.
        ParcelWriter.writeToParcel(parcel, this, SERIALIZER);
    }
}
