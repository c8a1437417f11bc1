/*
 * Adapts the app-data part contract to a narrower method: loadPart is final and only delegates to
 * load. Subclasses therefore implement just load, and load may throw only IOException,
 * AppDataPartLoadFailedException or ServerException.
 */
package loaders;

import androidx.annotation.NonNull;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;

import java.io.IOException;

/** An app-data part whose value is fetched from the server with the app's request context. */
public abstract class ServerDataPartLoader<T> extends AppDataPart<T> {

    @Override
    public final T loadPart(@NonNull AppDataManager appDataManager, @NonNull RequestContext requestContext) throws Exception {
        return load(appDataManager, requestContext);
    }

    /**
     * loadPart passes both of its arguments here unchanged and returns the result as is.
     */
    public abstract T load(@NonNull AppDataManager appDataManager, @NonNull RequestContext requestContext)
            throws IOException, AppDataPartLoadFailedException, ServerException;
}
