/*
 * A single Callable that runs one of three blocking jobs, chosen by the integer type given with
 * two arguments. Type 0 tells an ItinerariesEvent's request observer that a request has started.
 * Type 1 queues a messaging Intent and starts the app's Firebase messaging service, returning an
 * Integer status code. Any other value performs a CreditGuard client-session tokenize request and
 * returns the parsed response. Each type expects arguments of its own classes, and a mismatch
 * throws ClassCastException.
 */
package app.map.handlers;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.payment.token.PaymentMethodMapper;
import app.payment.web.TokenizeClientSessionRequest;
import app.payment.web.TokenizeClientSessionResponseParser;
import app.request.BaseRequestObserver;
import app.request.RequestObserver;

import com.google.firebase.messaging.ServiceStarter;
import com.google.firebase.messaging.WakeLockHolder;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeClientSessionRequest;

import creditguard.CreditGuardPaymentProvider;
import paymentproviders.PaymentProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final int type;
    public final Object arg1;
    public final Object arg2;

    public ServiceCallable(int i, Object obj, Object obj2) {
        this.type = i;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object call() throws ServerException, IOException {
        switch (this.type) {
            case 0:
                ItinerariesEvent itinerariesEvent = (ItinerariesEvent) this.arg1;
                RequestContext requestContext = (RequestContext) this.arg2;
                // The observer reference may hold nothing, in which case no start is reported. The
                // result is always null.
                RequestObserver observer = (BaseRequestObserver) itinerariesEvent.observerRef.get();
                if (observer != null) {
                    observer.onRequestStarted(requestContext.context);
                }
                return null;
            case 1:
                Context context = (Context) this.arg1;
                Intent intent = (Intent) this.arg2;
                ServiceStarter serviceStarter = ServiceStarter.getInstance();
                // The intent is queued on the shared starter before the service is started, so the
                // service can pick it up once it runs.
                serviceStarter.messagingEvents.offer(intent);
                Intent intent2 = new Intent("com.google.firebase.MESSAGING_EVENT");
                intent2.setPackage(context.getPackageName());
                String str = null;
                // The resolved class name is cached on the starter, and the lock keeps concurrent
                // calls from resolving it at the same time. After the first success, later calls
                // reuse the cached name.
                synchronized (serviceStarter) {
                    String str2;
                    String str3 = serviceStarter.firebaseMessagingServiceClassName;
                    if (str3 != null) {
                        str = str3;
                    } else {
                        ResolveInfo resolveService = context.getPackageManager().resolveService(intent2, 0);
                        // A resolved service is only accepted if it belongs to this app's own
                        // package and has a name. Otherwise str stays null and the intent keeps
                        // only its action and package.
                        if (!(resolveService == null || resolveService.serviceInfo == null || !context.getPackageName().equals(resolveService.serviceInfo.packageName) || resolveService.serviceInfo.name == null)) {
                            // A name starting with "." is relative to the package, so for package
                            // "a.b" the name ".Svc" becomes "a.b.Svc".
                            if (resolveService.serviceInfo.name.startsWith(".")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(context.getPackageName());
                                sb.append(resolveService.serviceInfo.name);
                                str2 = sb.toString();
                            } else {
                                str2 = resolveService.serviceInfo.name;
                            }
                            serviceStarter.firebaseMessagingServiceClassName = str2;
                            str = serviceStarter.firebaseMessagingServiceClassName;
                        }
                    }
                }
                if (str != null) {
                    intent2.setClassName(context.getPackageName(), str);
                }
                // -1: started, 404: service not found, 401: security exception, 402: illegal state
                try {
                    // When c(context) is true the service is started through WakeLockHolder, and
                    // otherwise through a plain startService. Either path maps a null component to
                    // 404.
                    return serviceStarter.c(context) ? WakeLockHolder.startWakefulService(context, intent2) != null ? -1 : 404 : context.startService(intent2) != null ? -1 : 404;
                } catch (SecurityException e) {
                    return Integer.valueOf(401);
                } catch (IllegalStateException e) {
                    e.toString();
                    return Integer.valueOf(402);
                }
            default:
                PaymentProvider paymentProvider = (CreditGuardPaymentProvider) this.arg1;
                RequestContext requestContext2 = (RequestContext) this.arg2;
                String paymentContext = paymentProvider.session.account.paymentContext;
                // A missing payment context fails fast before any network request is built.
                if (paymentContext == null) {
                    throw new IllegalStateException("Payment context can't be null");
                }
                TokenizeClientSessionRequest tokenizeClientSessionRequest = new TokenizeClientSessionRequest(requestContext2, R.string.server_path_app_server_secured_url, R.string.api_path_payment_tokenize_client_session, true, TokenizeClientSessionResponseParser.class);
                tokenizeClientSessionRequest.body = new MVTokenizeClientSessionRequest(paymentContext, PaymentMethodMapper.toClearanceProviderType(ClearanceProviderType.CREDITGUARD));
                // execute runs the request on the calling thread and can throw ServerException or
                // IOException, which propagate out of call.
                return (TokenizeClientSessionResponseParser) tokenizeClientSessionRequest.execute();
        }
    }
}
