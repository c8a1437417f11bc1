/*
 * Wraps a request context so it can run as a Callable: call returns whatever execute produces, and
 * the constructor passes every argument to the base class unchanged.
 */
package app.dispatch3;

import com.cytadex.request.RequestContext;

import java.util.concurrent.Callable;

import app.request.RequestContextBase;

public final class UserWalletCallable extends RequestContextBase<UserWalletCallable, CallResponse> implements Callable {
    @Override
    public final Object call() throws Exception {
        // Lets the request be submitted to an executor.
        return execute();
    }

    public UserWalletCallable(RequestContext requestContext, int i, int j, boolean flag, Class cls) {
        super(requestContext, i, j, flag, cls);
    }
}
