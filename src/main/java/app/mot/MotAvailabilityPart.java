/*
 * Loads an app-data part that only succeeds when the configuration supports MOT. It declares
 * CONFIGURATION as a required part, then reads MOT_SUPPORTED from it in loadPart. It returns TRUE
 * when the flag is set and never returns FALSE, so an unsupported configuration shows up as a
 * failed load.
 */
package app.mot;

import android.content.Context;

import androidx.annotation.NonNull;

import config.AppConfiguration;
import com.cytadex.commons.appdata.AppDataPart;
import config.ConfigKeys;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;

import java.io.IOException;
import java.util.HashSet;

public final class MotAvailabilityPart extends AppDataPart<Boolean> {

    @NonNull
    @Override
    public HashSet<String> getRequiredParts(@NonNull Context context) {
        // Extends the base set instead of replacing it, so inherited dependencies are kept and
        // CONFIGURATION is listed before loadPart asks for it.
        HashSet<String> dependencies = super.getRequiredParts(context);
        dependencies.add("CONFIGURATION");
        return dependencies;
    }

    @Override
    public Boolean loadPart(@NonNull AppDataManager appDataManager, @NonNull RequestContext requestContext) throws IOException, AppDataPartLoadFailedException, ServerException {
        // The catch also wraps the throw just below, a failed getPart and a bad cast, so every
        // failure leaves as one AppDataPartLoadFailedException with the original as its cause.
        try {
            final AppConfiguration configuration = (AppConfiguration) appDataManager.getPart("CONFIGURATION");
            if (!configuration.get(ConfigKeys.MOT_SUPPORTED)) {
                throw new AppDataPartLoadFailedException("MOT not supported in the current metro configuration.", null, null);
            }
        } catch (Exception e) {
            throw new AppDataPartLoadFailedException("MOT not supported in the current metro configuration.", null, e);
        }
        return Boolean.TRUE;
    }
}
