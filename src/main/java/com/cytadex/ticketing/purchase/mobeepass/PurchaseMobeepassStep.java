/*
 * Describes one purchase step handled through the Mobeepass flow: the agency, payment and cart
 * context, optional origin and destination data, ticket ids and a quantity. execute reads the
 * ticketing configuration from the activity, wraps this step in a PurchaseMobeepassStepResult and
 * passes both to the activity's step result handler, with success and failure callbacks tied to
 * the activity. Parceling and persistence both go through PurchaseMobeepassStepSerializer, which
 * writes version 3 and can still read versions 0 to 3.
 */
package com.cytadex.ticketing.purchase.mobeepass;

import app.clicks.TaggedCallback;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.compose.ui.graphics.colorspace.p_2;

import serialization.ParcelReader;
import serialization.ParcelWriter;
import serialization.DataOutput;

import com.cytadex.ticketing.purchase.PurchaseStep;
import com.cytadex.ticketing.purchase.PurchaseTicketActivity;
import com.cytadex.ticketing.purchase.station.PurchaseStation;
import com.cytadex.ticketing.ticket.TicketAgency;

import config.TicketingSdkConfiguration;

import util.Preconditions2;

import java.util.List;

public class PurchaseMobeepassStep extends PurchaseStep {

    // region Static

    @NonNull
    public static final Creator<PurchaseMobeepassStep> CREATOR = new Creator<PurchaseMobeepassStep>() {
        @Override
        public PurchaseMobeepassStep createFromParcel(Parcel parcel) {
            return (PurchaseMobeepassStep) ParcelReader.readFromParcel(parcel, SERIALIZER);
        }

        @Override
        public PurchaseMobeepassStep[] newArray(int size) {
            return new PurchaseMobeepassStep[size];
        }
    };

    /**
     * Writes format version 3. The serializer's read method fills defaults for fields that older
     * versions lack.
     */
    public static final PurchaseMobeepassStepSerializer SERIALIZER = new PurchaseMobeepassStepSerializer(3, PurchaseMobeepassStep.class);

    // endregion

    @NonNull
    public final TicketAgency agency;

    /**
     * Empty when read from a version 0 stream.
     */
    @NonNull
    public final String paymentContext;

    @NonNull
    public final String cartContextId;

    /**
     * False when read from a version 0 stream.
     */
    public final boolean isCartRequired;

    /**
     * This and the next three fields are null when read from a stream older than version 2.
     */
    public final PurchaseStation originStation;

    public final PurchaseStation destinationStation;

    public final String originLabel;

    public final String destinationLabel;

    /**
     * Null when read from a stream older than version 3.
     */
    public final List<Long> ticketIds;

    /**
     * Set to -1 when read from a stream older than version 3, so code reading it must allow that
     * value.
     */
    public final int quantity;

    public PurchaseMobeepassStep(@NonNull String id,
                                 @NonNull String url,
                                 @NonNull TicketAgency agency,
                                 @NonNull String paymentContext,
                                 @NonNull String cartContextId,
                                 boolean isCartRequired,
                                 PurchaseStation originStation,
                                 PurchaseStation destinationStation,
                                 String originLabel,
                                 String destinationLabel,
                                 List<Long> ticketIds,
                                 int originStationQuantity) {
        // The third superclass argument is always null for this step type.
        super(id, url, null);
        Preconditions2.checkNotNull(agency, "agency");
        this.agency = agency;
        Preconditions2.checkNotNull(paymentContext, "paymentContext");
        this.paymentContext = paymentContext;
        Preconditions2.checkNotNull(cartContextId, "cartContextId");
        this.cartContextId = cartContextId;
        this.isCartRequired = isCartRequired;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.originLabel = originLabel;
        this.destinationLabel = destinationLabel;
        this.ticketIds = ticketIds;
        // Stored as quantity even though the parameter is named originStationQuantity.
        this.quantity = originStationQuantity;
    }

    /**
     * The cast fails with ClassCastException if the TICKETING_CONFIGURATION entry holds another
     * type. Both callbacks are registered with the activity, and their numeric arguments are
     * passed through unchanged.
     */
    @Override
    public final void execute(@NonNull PurchaseTicketActivity activity, @NonNull String feature)  {
        TicketingSdkConfiguration configurationHandler = (TicketingSdkConfiguration) activity.appDataParts.get("TICKETING_CONFIGURATION");
        PurchaseMobeepassStepResult stepResult = new PurchaseMobeepassStepResult(this);
        activity.stepResultHandler
                .handle(configurationHandler, stepResult)
                .addOnSuccessListener(activity, new TaggedCallback(activity, 24))
                .addOnFailureListener(activity, new p_2(activity, 15));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Uses the same SERIALIZER that CREATOR reads with, so the parcel always carries the
        // version 3 layout.
        ParcelWriter.writeToParcel(dest, this, SERIALIZER);
    }

}
