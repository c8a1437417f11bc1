/*
 * Database job that replaces the stored syncable line group ids for one metro and revision with
 * the given list. It then records in the database that the SYNCABLE_LINE_GROUPS part is loaded.
 */
package app.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.database.DatabaseJobQueue;
import com.cytadex.database.sqlite.SQLiteDatabase;
import com.cytadex.network.model.ServerId;

import components.MetroParts;
import logging.Logger;
import server.ServerComponent;
import metrodal.SyncableTransitLineGroupIdsDal;
import storage.StoreCollection;
import stores.CollectionStore;

import java.util.List;

public final class SyncableLineGroupIdsJob extends DatabaseJobQueue.Job {
    public final ServerId metroId;
    public final long revision;
    /**
     * Kept by reference and written into the store when work runs.
     */
    public final List syncableLineGroupIds;

    public SyncableLineGroupIdsJob(@NonNull Context context, @NonNull ServerId metroId, long revision, @NonNull List syncableLineGroupIds) {
        super(context);
        this.metroId = metroId;
        this.revision = revision;
        this.syncableLineGroupIds = syncableLineGroupIds;
    }

    @Override
    public final void work(@NonNull Context appContext, @NonNull SQLiteDatabase db) {
        // The component is resolved from the same metro id and revision that the loaded flag is
        // written for at the end.
        ServerComponent component = CytadexAppContext.fromContext(appContext, CytadexAppApplication.class).getOrCreateComponent(this.metroId, this.revision);
        SyncableTransitLineGroupIdsDal indexDal = (SyncableTransitLineGroupIdsDal) component.get(SyncableTransitLineGroupIdsDal.class);
        Object[] objArr = new Object[2];
        objArr[0] = indexDal.getMetroId();
        objArr[1] = indexDal.getRevision();
        Logger.log("SyncableTransitLineGroupIdsDal", "Set syncable line group ids for metro id=%s, revision=%s", objArr);
        CollectionStore syncableTransitLineGroupIds = (CollectionStore) indexDal.getLineGroupIds(appContext);
        // The store is loaded first, then cleared and refilled, so the saved contents are the
        // job's list in place of whatever was stored before.
        syncableTransitLineGroupIds.load();
        ((StoreCollection) syncableTransitLineGroupIds.items).clear();
        ((StoreCollection) syncableTransitLineGroupIds.items).addAll(this.syncableLineGroupIds);
        syncableTransitLineGroupIds.save();
        // The flag is set only after save returns, so if saving throws, the part is not marked as
        // loaded.
        MetroParts.SYNCABLE_LINE_GROUPS.loadedFlag.set(db, this.metroId, this.revision, Boolean.valueOf(true));
    }
}
