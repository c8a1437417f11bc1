/*
 * A final request type with null, zero and false base arguments, constructible only within its
 * package.
 */
package search;

import app.request.RequestBase;

import org.apache.thrift.TBase;

public final class PlaceholderRequest extends RequestBase<PlaceholderRequest, Object, TBase<?, ?>> {

    protected PlaceholderRequest() {
        super(null, 0, false, null);
    }

}
