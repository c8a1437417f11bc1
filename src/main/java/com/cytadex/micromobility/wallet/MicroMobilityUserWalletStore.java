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
 * The user's current micro-mobility rides as the server last gave them, stored per app server so
 * that the wallet shows them when the server can't be reached.
 */
public final class MicroMobilityUserWalletStore {

    @NonNull
    public final List items;

    public MicroMobilityUserWalletStore(@NonNull List items) {
        this.items = items;
    }

    public static final ObjectSerializer<MicroMobilityUserWalletStore> CODER = new ObjectSerializer<MicroMobilityUserWalletStore>(MicroMobilityUserWalletStore.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public MicroMobilityUserWalletStore read(DataInput source, int version) throws IOException {
            return new MicroMobilityUserWalletStore(source.readNonNullCollectionNonNull(MicroMobilityRide.CODER));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void writeData(MicroMobilityUserWalletStore store, DataOutput target) throws IOException {
            target.writeList((List<MicroMobilityRide>) store.items, MicroMobilityRide.CODER);
        }
    };

    /** The stored wallets, by app server id. */
    public static KeyValueStore getCache(@NonNull Context context) {
        return new KeyValueStore<>(context, "micro_mobility_user_wallet", CODER);
    }
}
