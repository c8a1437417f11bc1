package functions;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import collections.Converter;

/**
 * Turns a server id into the int that the protocol's id sets carry. The number names the
 * conversion at the call site (16: a server id's int id), the only one callers use.
 */
public final class IdConverter implements Converter<ServerId, Integer> {

    public final int conversion;

    public IdConverter(int conversion) {
        this.conversion = conversion;
    }

    @Override
    public Integer convert(@NonNull ServerId id) {
        return id.id;
    }
}
