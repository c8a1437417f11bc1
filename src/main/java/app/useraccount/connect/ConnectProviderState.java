/*
 * Holds a user account connect provider and its server id, and serializes them through CODER.
 * Writing stores a presence flag, then the id's int value if there is one, then the provider
 * through its own coder. Reading must consume the same fields in the same order, and only version
 * 0 is accepted.
 */
package app.useraccount.connect;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.app.useraccount.providers.ConnectProvider;
import com.cytadex.network.model.ServerId;

import java.io.IOException;

public final class ConnectProviderState {
    public ServerId serverId;
    public ConnectProvider connectProvider;

    public static final ObjectSerializer CODER = new ObjectSerializer(0, ConnectProviderState.class) {

        @Override
        public final boolean acceptsVersion(int version) {
            // Any stored version other than 0 is rejected; read ignores its version argument, so a
            // layout change needs both a new case here and version handling in read.
            switch (version) {
                case 0:
                    return true;
            }
            return false;
        }

        @NonNull
        @Override
        public final Object read(DataInput in, int version) throws IOException {
            // This mirrors the boolean flag that writeData writes: a null id writes false and
            // reads back as null, while id 42 writes true and then 42.
            ServerId serverId = in.hasValue() ? new ServerId(in.readInt()) : null;
            // The provider comes second in both read and write; swapping the order on one side
            // alone would misread every stored state.
            ConnectProvider connectProvider = in.readParcelable(ConnectProvider.CODER);

            // Uses the int constructor kept for the serializer, then sets both fields directly.
            ConnectProviderState connectProviderState = new ConnectProviderState(0);
            connectProviderState.serverId = serverId;
            connectProviderState.connectProvider = connectProvider;
            return connectProviderState;
        }

        @Override
        public final void writeData(@NonNull Object object, DataOutput out) throws IOException {
            ConnectProviderState connectProviderState = (ConnectProviderState) object;
            ServerId serverId = connectProviderState.serverId;
            if (serverId == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                out.writeInt(serverId.value);
            }
            out.writeParcelable(connectProviderState.connectProvider, ConnectProvider.CODER);
        }
    };

    public ConnectProviderState() {
    }

    // used by the serializer when reading
    public ConnectProviderState(int ignored) {
    }
}
