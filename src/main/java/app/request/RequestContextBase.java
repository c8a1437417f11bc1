package app.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;

/**
 * A request to one of the app's servers: the address is the server path string resource followed
 * by the API path string resource (see res/values/server_strings.xml).
 */
public abstract class RequestContextBase<RQ, RS> extends CytadexRequest<RQ, RS> {

    @NonNull
    public final RequestContext requestContext;
    public final boolean needAppAuth;

    public RequestContextBase(@NonNull RequestContext requestContext, @StringRes int serverPathResId,
                              @StringRes int apiPathResId, boolean needAppAuth, Class<RS> responseClass) {
        super(requestContext.androidContext, serverUri(requestContext.androidContext, serverPathResId, apiPathResId),
                true, responseClass);
        this.requestContext = requestContext;
        this.needAppAuth = needAppAuth;
    }

    /** A request to the app server. */
    public RequestContextBase(@NonNull RequestContext requestContext, @StringRes int apiPathResId,
                              boolean needAppAuth, Class<RS> responseClass) {
        this(requestContext, R.string.server_path_app_server_url, apiPathResId, needAppAuth, responseClass);
    }

    @NonNull
    private static Uri serverUri(@NonNull Context context, @StringRes int serverPathResId, @StringRes int apiPathResId) {
        return Uri.parse(context.getString(serverPathResId) + context.getString(apiPathResId));
    }

    /** Whether the body is sent gzip-compressed. */
    public boolean isCompressed() {
        return false;
    }

    public boolean isMetroContextRequired() {
        return true;
    }

    public boolean isUserKeyRequired() {
        return true;
    }
}
