/*
 * Declares a data part that lists the part keyed "CONFIGURATION" among its requirements and, when
 * loaded, fetches that part from the manager, casts it to AppConfiguration and reports true.
 */
package config;

import android.content.Context;

import androidx.annotation.NonNull;

import config.AppConfiguration;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;

import com.cytadex.commons.appdata.AppDataPart;

import java.io.IOException;
import java.util.HashSet;

/**
 * Part that ensures that the application configuration is loaded.
 */
public final class ConfigurationPart extends AppDataPart<Boolean> {
    @Override
    @NonNull
    public final HashSet<String> getRequiredParts(@NonNull Context context)
    {
        HashSet<String> requiredTasks = super.getRequiredParts(context);
        // The key is added to whatever set the superclass returns, so inherited requirements are
        // kept.
        requiredTasks.add("CONFIGURATION");
        return requiredTasks;
    }

    @Override
    public final Boolean loadPart(@NonNull AppDataManager appData, @NonNull RequestContext requestContext)
            throws IOException, AppDataPartLoadFailedException, ServerException {
        // A stored part that is not an AppConfiguration makes this cast throw ClassCastException
        // before true is returned.
        AppConfiguration configuration = (AppConfiguration)appData.getPart("CONFIGURATION");
        return true;
    }
}
