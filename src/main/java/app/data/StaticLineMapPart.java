/*
 * Loads the static line map list for a metro, preferring a server response and falling back to the
 * copy stored in StaticLineMapDal. The request URI is built from string resources, the session and
 * the METRO_CONTEXT part, and the response is parsed by StaticLineMapRequest. When the server
 * returns a result, it is saved locally unless the response is not marked updated and a stored
 * copy already exists. loadDefault returns the startup config's line maps, and loadConfiguration
 * returns the configuration's locale.
 */
package app.data;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.users.MVStaticLineMapResponse;

import app.adapters3.MultiAdapter2;
import utils.ConfigurationUtils;
import crash.CrashReporter;
import collections.ListUtils;
import loaders.CacheLoader;
import app.base.MetroContext;
import server.ServerComponent;
import metrodal.StaticLineMapDal;
import requests.ServerRequest;
import requests.ThriftResponse;
import app.startup.StartupConfig;

import java.io.IOException;
import java.util.List;

import org.apache.thrift.TBase;

public final class StaticLineMapPart extends CacheLoader {

    /**
     * Parses an MVStaticLineMapResponse by converting its staticLineMap list with a MultiAdapter2
     * and no filter.
     */
    public static class StaticLineMapRequest extends ThriftResponse {
        public StaticLineMapRequest() {
            super(MVStaticLineMapResponse.class);
        }

        @Override
        public final Object parse(TBase base) throws BadResponseException {
            return ListUtils.convert(((MVStaticLineMapResponse) base).staticLineMap, null, new MultiAdapter2(15));
        }
    }

    @Override
    public final Object loadFromServer(@NonNull RequestContext requestContext, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws IOException, AppDataPartLoadFailedException, ServerException {
        // The metro context is needed to build the request URI below.
        MetroContext context = (MetroContext) appDataManager.getPart("METRO_CONTEXT");

        StaticLineMapRequest request;
        try {
            Uri uri = ServerRequest.buildUri(
                    requestContext.androidContext,
                    R.string.server_path_cdn_server_url,
                    R.string.api_path_transportation_maps_path,
                    "",
                    requestContext.session,
                    context);
            request = (StaticLineMapRequest) new ServerRequest<>(requestContext, uri, StaticLineMapRequest.class).execute();
        } catch (Exception e) {
            request = null;
            CrashReporter.getInstance().report(e);
        }

        Context appContext = requestContext.androidContext;
        // The component is scoped to this metro id and revision, so the DAL fetched from it reads
        // and writes that pair's data.
        ServerComponent component = CytadexAppContext.fromContext(appContext, CytadexAppApplication.class).getOrCreateComponent(metroId, revision);

        StaticLineMapDal staticLindeMapDataStore;
        List staticLineMap;
        // If there is no response or no parsed result, the stored list is loaded and returned as
        // it is, possibly empty.
        if (request == null || request.result == null) {
            staticLindeMapDataStore = (StaticLineMapDal) component.get(StaticLineMapDal.class);
            staticLindeMapDataStore.load(appContext);
            staticLineMap = (List) staticLindeMapDataStore.lineMaps;
        } else {
            // Store the server data unless it is not updated and a local copy already exists
            boolean saveServerData = true;
            if (!request.isUpdated()) {
                // A response that is not updated is saved only if the local store turns out to be
                // empty. For example, if 3 maps are already stored, the save is skipped.
                staticLindeMapDataStore = (StaticLineMapDal) component.get(StaticLineMapDal.class);
                staticLindeMapDataStore.load(appContext);
                if (!staticLindeMapDataStore.lineMaps.isEmpty()) {
                    saveServerData = false;
                }
            }
            if (saveServerData) {
                staticLindeMapDataStore = (StaticLineMapDal) component.get(StaticLineMapDal.class);
                staticLineMap = (List) request.result;
                // SaveTask is invoked through run() inside this method, using the DAL's own metro
                // id and revision rather than the method arguments.
                new StaticLineMapDal.SaveTask(appContext, staticLindeMapDataStore.getMetroId(), staticLindeMapDataStore.getRevision(), staticLineMap).run();
            }
            // The server list is returned whether or not it was saved.
            staticLineMap = (List) request.result;
        }
        return staticLineMap;
    }

    @Override
    public final Object loadConfiguration(@NonNull Configuration configuration) {
        return ConfigurationUtils.getLocale(configuration);
    }

    @Override
    public final Object loadDefault(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws IOException, AppDataPartLoadFailedException, ServerException {
        return StartupConfig.getDefault().staticLineMaps;
    }
}
