/*
 * Bundles what a payment summary screen needs: gateway instructions, optional discount data, the
 * base and total amounts, whether the user must confirm, secondary actions, terms text and fees.
 * Instances pass between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, because a Parcel has no field names and each read
 * takes the next value written. Only the gateway instructions and the two lists are null-checked;
 * the discount info, amounts and terms text may be null.
 */
package com.cytadex.payment.confirmation.summary;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.LinkedText;
import com.cytadex.payment.confirmation.summary.discounts.DiscountInfo;
import com.cytadex.payment.gateway.PaymentGatewayInstructions;
import com.cytadex.util.CurrencyAmount;

import utils.ParcelableLists;
import util.Preconditions2;

import java.util.List;

public class PaymentSummaryInfo implements Parcelable {

    @NonNull
    public final PaymentGatewayInstructions gatewayInstructions;

    public final DiscountInfo discountInfo;

    public final CurrencyAmount amount;
    public final CurrencyAmount totalAmount;

    /**
     * Tells the screen whether an explicit confirmation step is needed before paying.
     */
    public final boolean requiresConfirmation;

    @NonNull
    public final List<PaymentSummarySecondaryAction> secondaryActions;

    public final LinkedText termsText;

    @NonNull
    public final List<PaymentFee> paymentFees;

    public PaymentSummaryInfo(@NonNull PaymentGatewayInstructions gatewayInstructions, DiscountInfo discountInfo,
            CurrencyAmount amount, CurrencyAmount totalAmount, boolean requiresConfirmation,
            @NonNull List<PaymentSummarySecondaryAction> secondaryActions, LinkedText termsText, @NonNull List<PaymentFee> paymentFees) {
        this.gatewayInstructions = gatewayInstructions;
        this.discountInfo = discountInfo;
        this.amount = amount;
        this.totalAmount = totalAmount;
        this.requiresConfirmation = requiresConfirmation;
        // The two lists are checked here, but gatewayInstructions is not checked in this
        // constructor despite its @NonNull annotation.
        Preconditions2.checkNotNull(secondaryActions, "secondaryActions");
        this.secondaryActions = secondaryActions;
        this.termsText = termsText;
        Preconditions2.checkNotNull(paymentFees, "paymentFees");
        this.paymentFees = paymentFees;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order: instructions, discounts, amount, total, flag, actions, terms, fees. The
        // Parcel constructor reads in this same order, so reordering one side alone shifts every
        // later field.
        dest.writeParcelable(gatewayInstructions, flags);
        dest.writeParcelable(discountInfo, flags);
        dest.writeParcelable(amount, flags);
        dest.writeParcelable(totalAmount, flags);
        // Parcel has no boolean writer here, so the flag goes out as 1 for true and 0 for false.
        dest.writeInt(requiresConfirmation ? 1 : 0);
        ParcelableLists.writeList(secondaryActions, dest, flags);
        dest.writeParcelable(termsText, flags);
        ParcelableLists.writeList(paymentFees, dest, flags);
    }

    public static final Creator<PaymentSummaryInfo> CREATOR = new Creator<PaymentSummaryInfo>() {
        @Override
        public PaymentSummaryInfo createFromParcel(Parcel in) {
            return new PaymentSummaryInfo(in);
        }

        @Override
        public PaymentSummaryInfo[] newArray(int size) {
            return new PaymentSummaryInfo[size];
        }
    };

    /**
     * Each nested Parcelable is read with its own class loader so the Parcel can rebuild that
     * type.
     */
    public PaymentSummaryInfo(Parcel in) {
        PaymentGatewayInstructions instructions = in.readParcelable(PaymentGatewayInstructions.class.getClassLoader());
        // Unlike the public constructor, this path does check the gateway instructions and fails
        // at once if the parcel held null.
        Preconditions2.checkNotNull(instructions);
        gatewayInstructions = instructions;
        discountInfo = in.readParcelable(DiscountInfo.class.getClassLoader());
        amount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        totalAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        // Only the value 1 reads as true; 0 or any other int reads as false.
        requiresConfirmation = in.readInt() == 1;
        secondaryActions = ParcelableLists.readList(in, PaymentSummarySecondaryAction.class);
        termsText = in.readParcelable(LinkedText.class.getClassLoader());
        paymentFees = ParcelableLists.readList(in, PaymentFee.class);
    }
}
