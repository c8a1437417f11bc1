package com.cytadex.payment.registration.steps.profile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/**
 * A discount profile that a payment account can hold, such as a student or a senior profile.
 */
public final class PaymentProfile implements Parcelable {

    public static final Creator<PaymentProfile> CREATOR = new Creator<PaymentProfile>() {
        @Override
        public PaymentProfile createFromParcel(Parcel in) {
            ServerId id = in.readParcelable(ServerId.class.getClassLoader());
            return new PaymentProfile(id, in.readString(), in.readInt() != 0);
        }

        @Override
        public PaymentProfile[] newArray(int size) {
            return new PaymentProfile[size];
        }
    };

    @NonNull
    public final ServerId id;

    public final String name;

    /** A disabled profile is shown but can't be picked. */
    public final boolean disabled;

    public PaymentProfile(@NonNull ServerId id, String name, boolean disabled) {
        this.id = id;
        this.name = name;
        this.disabled = disabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(id, flags);
        dest.writeString(name);
        dest.writeInt(disabled ? 1 : 0);
    }
}
