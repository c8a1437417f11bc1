package tod;

import android.content.Context;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import app.tod.converters.TodAssignmentConverter;

import collections.CollectionUtils;
import collections.ListUtils;

import com.cytadex.app.tod.model.TodOrder;
import com.cytadex.app.tod.order.TodPaymentInfo;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.network.model.ServerId;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderResponse;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodPaymentInfo;

import crash.CrashReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TBase;

public class TodOrderResponseHandler extends ThriftResponseParser {

    public TodOrder order;

    public TodOrderResponseHandler() {
        super(MVTodOrderResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContext, TBase responseTBase) throws IOException, BadResponseException, ServerException {
        TodOrderRequest request = (TodOrderRequest) requestContext;
        MVTodOrderResponse response = (MVTodOrderResponse) responseTBase;

        Context context = request.androidContext;
        // The check covers both a null and an empty list.
        if (CollectionUtils.isEmpty(response.assignments)) {
            throw new BadResponseException("Order assignments may not be null or empty!");
        }

        // Despite its name this holds an absolute time in epoch milliseconds, compared against the
        // device clock.
        long timeToExpirationMs = response.expirationTime;
        long currentTime = System.currentTimeMillis();
        // Example: expiration 1000 with now at 1500 gives -500, so the expiration becomes 1500 +
        // 60000 = 61500; an expiration equal to now also takes this path.
        if (timeToExpirationMs - currentTime <= 0) {
            String serverResponseString = response.toString();
            CrashReporter.getInstance().log(serverResponseString);
            Throwable exception = new IllegalArgumentException(String.format(Locale.getDefault(), "Order expiration time in the past (curr:%1$d, exp:%2$d)", currentTime, timeToExpirationMs));
            CrashReporter.getInstance().recordException(exception);
            timeToExpirationMs = currentTime + TimeUnit.MINUTES.toMillis(1);
        }
        ServerId id = new ServerId(response.orderId);
        ArrayList assignments = ListUtils.convert(response.assignments, null, new TodAssignmentConverter(context, 2));
        MVTodPaymentInfo paymentInfo = response.paymentInfo;
        // paymentInfo is read without a null check, so the response must carry it.
        TodPaymentInfo todPaymentInfo = new TodPaymentInfo(paymentInfo.paymentContext,
                                                           paymentInfo.paymentDescription,
                                                           paymentInfo.isSetDiscountContextId() ? paymentInfo.discountContextId : null);
        order = new TodOrder(id, timeToExpirationMs, assignments, todPaymentInfo);
    }
}
