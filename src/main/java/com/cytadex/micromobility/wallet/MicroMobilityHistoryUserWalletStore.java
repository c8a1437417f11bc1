package com.cytadex.micromobility.wallet;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.micromobility.ride.MicroMobilityRide;

import java.io.IOException;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import storage.KeyValueStore;

/**
 * The user's past micro-mobility rides as the server last gave them, stored per metro so that
 * the ride history shows them when the server can't be reached.
 */
public final class MicroMobilityHistoryUserWalletStore {

    @NonNull
    public final List rides;

    public MicroMobilityHistoryUserWalletStore(@NonNull List rides) {
        this.rides = rides;
    }

    public static final ObjectSerializer<MicroMobilityHistoryUserWalletStore> CODER = new ObjectSerializer<MicroMobilityHistoryUserWalletStore>(MicroMobilityHistoryUserWalletStore.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public MicroMobilityHistoryUserWalletStore read(DataInput source, int version) throws IOException {
            return new MicroMobilityHistoryUserWalletStore(source.readNonNullCollectionNonNull(MicroMobilityRide.CODER));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void writeData(MicroMobilityHistoryUserWalletStore store, DataOutput target) throws IOException {
            target.writeList((List<MicroMobilityRide>) store.rides, MicroMobilityRide.CODER);
        }
    };

    /** The stored histories, by metro id. */
    public static KeyValueStore openStorage(@NonNull Context context) {
        return new KeyValueStore<>(context, "micro_mobility_history_user_wallet", CODER);
    }
}
