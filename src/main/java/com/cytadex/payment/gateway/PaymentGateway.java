/*
 * Defines the contract for payment gateways: asynchronous initialization returning a Task, one
 * Tokenizer per PaymentRequest, visitor dispatch and a type tag. A Tokenizer is a cancellable
 * pending request that publishes its outcome by putting a Result into a LiveDataResult holder.
 * Callers run start and then watch resultHolder, and cancel posts a status-3 Result at most once.
 * SimpleTokenizer serves gateways whose token already exists and posts it as soon as start runs.
 * Tokenizers and Results are Parcelable, so the cancel flag and the Result currently held are
 * written and read back in a fixed field order.
 */
package com.cytadex.payment.gateway;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.cytadex.CytadexActivity;
import com.cytadex.payment.gateway.cash.CashGateway;
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGateway;
import com.cytadex.payment.gateway.googlepay.GooglePayGateway;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGateway;
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType;
import com.cytadex.request.UserRequestError;
import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.livedata.LiveDataResult;
import requests.PendingRequest;

/**
 * Gateways are Parcelable, which lets PaymentGatewayInstructions write its gateway list into a
 * Parcel.
 */
@SuppressWarnings("unchecked")
public interface PaymentGateway extends Parcelable {

    /**
     * Initialize the payment gateway
     *
     * @param app The application
     * @param info The gateway info to initialize the gateway with
     */
    @NonNull
    public abstract Task initialize(@NonNull Application app, PaymentGatewayInfo info);

    /**
     * Create a tokenizer instance for the given request
     *
     * @param request The payment request
     */
    public abstract Tokenizer createTokenizer(@NonNull PaymentRequest request);

    /**
     * Utility method that will run a GatewayVisitor for this gateway
     *
     * @param visitor The visitor to handle this gateway
     * @param arg An extra argument (if relevant)
     * @return The result of the visitor
     */
    public abstract <V, R> R accept(@NonNull GatewayVisitor<V, R> visitor, V arg);

    /**
     * @return The relevant gateway type
     */
    @NonNull
    public abstract PaymentGatewayType getType();

    /**
     * Tokenizer for a token already in hand: start does nothing but post it, with no other step.
     */
    class SimpleTokenizer extends PaymentGateway.Tokenizer {

        @NonNull
        public final PaymentGatewayToken mToken;

        public SimpleTokenizer(@NonNull PaymentGatewayToken token) {
            mToken = token;
        }

        @Override
        public final void start(@NonNull CytadexActivity context) {
            // Status 1 goes with a present token and no error.
            postResult(new Result(1, mToken, null));
        }

        @SuppressWarnings("unused")
        public final static Creator<SimpleTokenizer> CREATOR = new Creator<SimpleTokenizer>() {
            @Override
            public SimpleTokenizer createFromParcel(Parcel source) {
                return new SimpleTokenizer(source);
            }

            @Override
            public SimpleTokenizer[] newArray(int size) {
                return new SimpleTokenizer[size];
            }
        };

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Base fields go first (cancel flag, then held Result), then the token; the Parcel
            // constructor reads them in the same order, so the two must change together.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mToken, flags);
        }

        public SimpleTokenizer(@NonNull Parcel in) {
            // super(in) must run first so the base fields are consumed before the token is read; a
            // token missing from the parcel fails the null check.
            super(in);
            PaymentGatewayToken token = in.readParcelable(PaymentGatewayToken.class.getClassLoader());
            Preconditions2.checkNotNull(token, "token");
            mToken = token;
        }
    }

    /**
     * A visitor for gateways
     */
    public static interface GatewayVisitor<V, R> {
        /**
         * There is one method per concrete gateway class. Adding a gateway class needs a method
         * here, and every visitor, such as GatewayTypeMatcher, must then implement it.
         */
        public R visitClearanceProvider(@NonNull ClearanceProviderGateway gateway, V arg);

        public R visitGooglePay(@NonNull GooglePayGateway gateway, V arg);

        public R visitCash(@NonNull CashGateway gateway, V arg);

        public R visitPaymentMethod(@NonNull PaymentMethodGateway gateway, V arg);
    }

    /**
     * An object representing a payment request to some payment gateway
     */
    static final class PaymentRequest {

        /**
         * The context from which this payment was requested
         */
        @NonNull
        public final String paymentContext;

        /**
         * An optional reference identifier for the request
         */
        public final String referenceId;

        /**
         * Extra params for the request, empty if none were given
         */
        @NonNull
        public final Map<String, String> extras;

        /**
         * The verification type of this purchase
         */
        @NonNull
        public final PurchaseVerificationType verificationType;

        /**
         * The amount to charge for the given request (may be null)
         */
        public final CurrencyAmount amount;

        /**
         * paymentContext and verificationType must be non-null, while referenceId and amount may
         * be null. A null extras becomes an empty map and a given one is wrapped read-only. The
         * wrapper is a view rather than a copy, so later changes to the caller's map still show
         * through.
         */
        public PaymentRequest(@NonNull String paymentContext, String referenceId, Map<String, String> extras, @NonNull PurchaseVerificationType verificationType, CurrencyAmount amount) {
            Preconditions2.checkNotNull(paymentContext, "paymentContext");
            this.paymentContext = paymentContext;
            this.referenceId = referenceId;
            this.extras = extras != null ? Collections.unmodifiableMap(extras) : Collections.<String, String>emptyMap();
            Preconditions2.checkNotNull(verificationType, "verificationType");
            this.verificationType = verificationType;
            this.amount = amount;
        }
    }


    /**
     * Usage: construct it, call start with an activity, then observe resultHolder for the Result.
     * The host may pass activity results to handleActivityResult, and cancel may be called at any
     * point.
     */
    abstract class Tokenizer implements PendingRequest, Parcelable {

        @NonNull
        public final LiveDataResult<Result> resultHolder;

        @NonNull
        public final AtomicBoolean cancelled;

        /**
         * Returns false by default, meaning the result was not consumed; an override returns true
         * for activity results it handles.
         */
        public boolean handleActivityResult(@NonNull CytadexActivity context, int requestCode, int resultCode, Intent data) {
            return false;
        }

        /**
         * Every outcome, cancellation included, goes through here into resultHolder.
         */
        public final void postResult(@NonNull PaymentGateway.Tokenizer.Result result) {
            resultHolder.postValue(result);
        }

        public abstract void start(@NonNull CytadexActivity context);

        @Override
        public final boolean cancel(boolean mayInterruptIfRunning) {
            // compareAndSet lets only the first cancel call run onCancelled and post the cancelled
            // Result, even when calls race. Later calls change nothing but still return true.
            if (cancelled.compareAndSet(false, true)) {
                onCancelled();
                // Status 3 marks a cancelled tokenization
                postResult(new Result(3, null, null));
            }
            return true;
        }

        /**
         * Hook that runs once, on the thread that called cancel, before the cancelled Result is
         * posted.
         */
        public void onCancelled() {
            // Do nothing by default
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The cancel flag is written as 1 or 0, then the Result the holder currently has,
            // which may be null. The Parcel constructor reads both in this order.
            dest.writeInt(cancelled.get() ? 1 : 0);
            dest.writeParcelable(resultHolder.getValue(), flags);
        }

        public Tokenizer() {
            cancelled = new AtomicBoolean(false);
            resultHolder = new LiveDataResult<>();
        }
        public Tokenizer(@NonNull Parcel in) {
            // Restores the flag and puts the stored Result straight into the holder with setValue,
            // so the rebuilt tokenizer carries its earlier outcome.
            cancelled = new AtomicBoolean(in.readInt() == 1 ? true : false);
            resultHolder = new LiveDataResult<>();
            resultHolder.setValue(in.<Result>readParcelable(Result.class.getClassLoader()));
        }

        /**
         * Status values set in this interface: 1 with a token (SimpleTokenizer), and 3 with
         * neither token nor error (cancel).
         */
        public static class Result implements Parcelable {

            public int status;
            public PaymentGatewayToken token;
            public Exception error;

            public Result(int status, PaymentGatewayToken token, UserRequestError error) {
                this.status = status;
                this.token = token;
                this.error = error;
            }

            @SuppressWarnings("unused")
            public static final Creator<Result> CREATOR = new Creator<Result>() {
                @Override
                public Result createFromParcel(Parcel source) {
                    // Builds an empty Result, then fills its fields in the order writeToParcel
                    // wrote them: status, token, then error as a Serializable.
                    Result result = new Result();
                    result.status = source.readInt();
                    result.token = source.readParcelable(PaymentGatewayToken.class.getClassLoader());
                    result.error = (Exception) source.readSerializable();
                    return result;
                }
                @Override
                public Result[] newArray(int size) {
                    return new Result[size];
                }
            };

            @Override
            public final int describeContents() {
                return 0;
            }
            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(status);
                dest.writeParcelable(token, flags);
                // The error travels by Java serialization, so the exception and everything it
                // holds must be serializable.
                dest.writeSerializable(error);
            }

            /**
             * Used by CREATOR, which sets every field itself.
             */
            public Result() {
            }
        }
    }
}
