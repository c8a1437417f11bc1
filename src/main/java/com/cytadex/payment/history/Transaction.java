/*
 * A parcelable record of one payment history entry: name, timestamp and amount are always present,
 * while image, reference and fee may be null. Parceling goes through a versioned serializer, so
 * writeData and read must keep the same field order. Data at version 0 has no fee and is read back
 * with fee set to null.
 */
package com.cytadex.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.ParcelWriter;
import serialization.DataOutput;
import serialization.ParcelReader;
import serialization.ObjectSerializer;

import com.cytadex.image.ImageCoders;
import com.cytadex.core.model.image.Image;
import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

import java.io.IOException;

/**
 * A single transaction.
 */
public final class Transaction implements Parcelable {
    public final Image image;
    @NonNull
    public final String name;
    public final long timestamp;
    @NonNull
    public final CurrencyAmount amount;
    public final String reference;
    public final CurrencyAmount fee;

    /**
     * Only name and amount are checked for null; the other fields are stored as given.
     */
    public Transaction(Image image, @NonNull String name, long timestamp, @NonNull CurrencyAmount amount, String reference, CurrencyAmount fee) {
        this.image = image;
        Preconditions2.checkNotNull(name, "name");
        this.name = name;
        this.timestamp = timestamp;
        Preconditions2.checkNotNull(amount, "amount");
        this.amount = amount;
        this.reference = reference;
        this.fee = fee;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Both directions use CODER, so the parcel layout is the one TransactionCoder defines.
        ParcelWriter.writeToParcel(dest, this, CODER);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return ParcelReader.readFromParcel(in, CODER);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    public static final TransactionCoder CODER = new TransactionCoder();

    private static final class TransactionCoder extends ObjectSerializer<Transaction> {

        TransactionCoder() {
            // Declares 1 as the current format version; read receives the version of the data
            // being decoded.
            super(1, Transaction.class);
        }

        @Override
        public boolean isVersionSupported(int version) {
            // Accepts versions 0 and 1; anything else, including negative numbers, is not
            // supported.
            return version >= 0 && version <= 1;
        }

        @NonNull
        @Override
        public Transaction read(DataInput in, int version) throws IOException {
            Image image = in.readNullable(ImageCoders.getInstance().imageCoder);
            String name = in.readString();
            long timestamp = in.readLong();
            CurrencyAmount amount = CurrencyAmount.CODER.read(in);
            String reference = in.readNullableString();
            CurrencyAmount fee;
            // Only version 1 data carries the nullable fee. For version 0 data nothing follows the
            // reference, and fee is set to null.
            if (version >= 1) {
                fee = in.readNullable(CurrencyAmount.CODER);
            } else {
                fee = null;
            }
            return new Transaction(image, name, timestamp, amount, reference, fee);
        }

        @Override
        public void writeData(@NonNull Transaction data, DataOutput out) throws IOException {
            out.writeNullable(data.image, ImageCoders.getInstance().imageCoder);
            out.writeString(data.name);
            out.writeLong(data.timestamp);
            // The amount is stored as the amount coder's version number followed by its data. read
            // takes this slot back with CurrencyAmount.CODER.read, between timestamp and
            // reference.
            out.writeInt(CurrencyAmount.CODER.version);
            CurrencyAmount.CODER.writeObject(data.amount, out);
            out.writeNullableString(data.reference);
            // The fee is always written, so newly written data has the version 1 layout even when
            // fee is null.
            out.writeNullable(data.fee, CurrencyAmount.CODER);
        }
    }
}
