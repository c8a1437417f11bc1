/*
 * Produces an app-data part by fetching the USER_CONTEXT part from the manager and handing it,
 * with the Android context and a new j_2 object, to a task on the IO executor.
 */
package userdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.j_2;
import androidx.lifecycle.e0_2;

import app.base.UserContext;

import com.cytadex.commons.appdata.AppDataPart;

import com.cytadex.CytadexExecutors;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;

import java.io.IOException;

public final class UserContextPart extends AppDataPart {
    @Override
    public final Object loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String currentVersion)
            throws IOException, AppDataPartLoadFailedException, ServerException {
        UserContext userContext = (UserContext)appDataManager.getPart("USER_CONTEXT");

        // Filled in asynchronously on the IO executor
        j_2 userProfilePart = new j_2(6);
        // Only the container, the Android context and the fetched user context reach the task, in
        // that order.
        CytadexExecutors.IO.execute(
                new e0_2(
                        userProfilePart,
                        context,
                        userContext
                )
        );
        // The object is returned at once, so callers cannot assume the IO task has run yet.
        return userProfilePart;
    }
}
