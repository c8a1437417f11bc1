/*
 * Calls RequestDispatcher.load with the owner's context. The two kind branches are identical, so
 * any kind produces the same load.
 */
package app.resources;

import java.util.concurrent.Callable;

public final class WalletLoadCallable implements Callable {
    public final int kind;
    public final RequestDispatcher owner;
    public WalletLoadCallable(RequestDispatcher requestDispatcher, int kind) {
        this.kind = kind;
        this.owner = requestDispatcher;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        RequestDispatcher requestDispatcher = this.owner;
        switch (kind) {
            case 0:
                return RequestDispatcher.load(requestDispatcher.context);
            default:
                return RequestDispatcher.load(requestDispatcher.context);
        }
    }
}
