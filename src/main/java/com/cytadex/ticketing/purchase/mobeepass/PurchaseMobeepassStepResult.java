/*
 * Wraps a PurchaseMobeepassStep as a purchase result that can be parceled and dispatched to a
 * result visitor. Its serializer has wrapper version 0. It writes the step serializer's version
 * and then the step's fields, so older step layouts stay readable through
 * PurchaseMobeepassStepSerializer. CREATOR and writeToParcel both go through this serializer.
 */
package com.cytadex.ticketing.purchase.mobeepass;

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
 * Represents the result returned from {@link PurchaseMobeepassStep}.
 */

public class PurchaseMobeepassStepResult extends PurchaseStepResult {

    // region Static

    @NonNull
    public static final Creator<PurchaseMobeepassStepResult> CREATOR = new Creator<PurchaseMobeepassStepResult>() {
        // Reads back exactly what writeToParcel wrote, via SERIALIZER.
        @Override
        public PurchaseMobeepassStepResult createFromParcel(Parcel parcel) {
            return (PurchaseMobeepassStepResult) ParcelReader.readFromParcel(parcel, SERIALIZER);
        }

        @Override
        public PurchaseMobeepassStepResult[] newArray(int size) {
            return new PurchaseMobeepassStepResult[size];
        }
    };

    /**
     * The wrapper's own format is version 0. Changes to the step format are tracked by the step
     * serializer's version instead.
     */
    public static final ObjectSerializer<PurchaseMobeepassStepResult> SERIALIZER =
            new ObjectSerializer<PurchaseMobeepassStepResult>(0, PurchaseMobeepassStepResult.class) {
                @Override
                public boolean isVersionSupported(int version) {
                    // Rejects any wrapper version other than 0.
                    return version == 0;
                }

                @NonNull
                @Override
                public PurchaseMobeepassStepResult read(@NonNull DataInput source, int version) throws IOException {
                    // Reads the version header written in writeData and then the step body, which
                    // may be any version from 0 to 3.
                    PurchaseMobeepassStep step = (PurchaseMobeepassStep) PurchaseMobeepassStep.SERIALIZER.read(source);
                    return new PurchaseMobeepassStepResult(step);
                }

                @Override
                public void writeData(@NonNull PurchaseMobeepassStepResult value, @NonNull DataOutput dest) throws IOException {
                    // Version header followed by the step payload
                    dest.writeInt(PurchaseMobeepassStep.SERIALIZER.version);
                    // Always writes the current step layout, which is version 3.
                    PurchaseMobeepassStep.SERIALIZER.writeData(value.step, dest);
                }
            };

    // endregion

    /**
     * The {@link PurchaseMobeepassStep} used for this purchase result.
     */
    @NonNull
    public final PurchaseMobeepassStep step;

    /**
     * The fixed string identifies this result's kind to the superclass. The step must be non-null,
     * because serialization reads its fields.
     */
    public PurchaseMobeepassStepResult(@NonNull PurchaseMobeepassStep step) {
        super("com.mobeepass.wizard");
        Preconditions2.checkNotNull(step, "step");
        this.step = step;
    }

    @Override
    public final <R, E extends Exception> R accept(@NonNull Visitor<R, E> visitor) throws E {
        // Double dispatch: the visitor's Mobeepass branch receives this instance.
        return visitor.visitMobeepassStepResult(this);
    }

    @Override
    public final int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Delegates to SERIALIZER so the parcel layout matches what CREATOR expects.
        ParcelWriter.writeToParcel(parcel, this, SERIALIZER);
    }
}
