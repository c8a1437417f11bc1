/*
 * An app-data part whose loading reads the environment provider's static field and then reports
 * the value true, so its only effect is through that provider's class setup.
 */
package app.appdata;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.env.EnvironmentProvider;

import java.io.IOException;

public final class EnvironmentAppDataPart extends AppDataPart {

    @Override
    public Object loadPart(@NonNull Context context, @NonNull AppDataManager manager, @NonNull String key) throws IOException, AppDataPartLoadFailedException, ServerException {
        // reading the field makes sure EnvironmentProvider is initialized
        SparseArray<String> environments = EnvironmentProvider.environments;
        // The result carries no environment data; callers get true whatever the field holds, even
        // null, since reading a static field never dereferences it.
        return true;
    }
}
