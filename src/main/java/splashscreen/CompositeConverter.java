package splashscreen;

import app.request.CurrencyConverter;

import collections.Converter;

import com.cytadex.core.model.geo.Polylon;

import tod.model.TodRouteStop;

/**
 * One {@link Converter} for several conversions, picked by id: 8 turns a TOD route stop into the
 * protocol's point of its location, 10 decodes a server's encoded line into a polyline.
 */
public final class CompositeConverter<F, T> implements Converter<F, T> {

    private final int id;

    public CompositeConverter(int id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convert(F value) {
        switch (id) {
            case 8:
                return (T) CurrencyConverter.toMVLatLon(((TodRouteStop) value).location);
            case 10:
                return (T) Polylon.INSTANCE.fromGoogleEncodedString(-1.0f, (String) value);
            default:
                throw new IllegalStateException("Unknown conversion " + id);
        }
    }
}
