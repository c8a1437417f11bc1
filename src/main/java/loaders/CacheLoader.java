package loaders;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import app.base.MetroContext;
import app.base.UserContext;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;

import java.util.Arrays;
import java.util.HashSet;

/**
 * An app-data part of the user's metro, kept per metro revision: it requires the metro context and
 * takes its value from the cache, else from the server, else its default when the server fails. A
 * part whose value depends on the device configuration gives that in loadConfiguration; the value
 * last loaded is kept while the metro, its revision and that stay the same.
 */
public abstract class CacheLoader extends AppDataPart<Object> {

    private Object[] lastKey;
    private Object lastValue;

    @NonNull
    @Override
    public HashSet<String> getRequiredParts(@NonNull Context context) {
        HashSet<String> parts = super.getRequiredParts(context);
        parts.add("METRO_CONTEXT");
        return parts;
    }

    @Override
    public Object loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String partId) throws Exception {
        MetroContext metroContext = appDataManager.getPart("METRO_CONTEXT");
        ServerId metroId = metroContext.metroInfo.metroId;
        long revision = metroContext.metroInfo.metroRevision;
        Object[] key = {metroId, revision, loadConfiguration(context.getResources().getConfiguration())};
        synchronized (this) {
            if (Arrays.equals(key, lastKey)) {
                return lastValue;
            }
        }
        Object value = loadCached(context, appDataManager, metroId, revision);
        if (value == null) {
            try {
                UserContext userContext = (UserContext) appDataManager.findPart("USER_CONTEXT", false);
                value = loadFromServer(new RequestContext(context, userContext, null), appDataManager, metroId, revision);
            } catch (Exception e) {
                value = loadDefault(context, appDataManager, metroId, revision);
                if (value == null) {
                    throw e;
                }
            }
        }
        synchronized (this) {
            lastKey = key;
            lastValue = value;
        }
        return value;
    }

    /** The value kept for the metro at that revision, or null. */
    public Object loadCached(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws Exception {
        return null;
    }

    public abstract Object loadFromServer(@NonNull RequestContext requestContext, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws Exception;

    /** The value when the server fails, or null to fail the load. */
    public Object loadDefault(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws Exception {
        return null;
    }

    /** What of the device configuration the value depends on, or null. */
    public Object loadConfiguration(@NonNull Configuration configuration) {
        return null;
    }
}
