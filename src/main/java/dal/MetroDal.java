package dal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLineGroup;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import model.MetroEntityItem;

/**
 * The metro entities that the app has learned for one metro revision, each type in its own table
 * keyed by server id. The app context keeps one per metro revision; entities fetched from the
 * servers are stored here and read back before the next fetch.
 */
public final class MetroDal {

    /** One entity type's table. */
    public static final class EntityDal<T extends MetroEntityItem> {

        private final Map<ServerId, T> items = new HashMap<>();

        /** The stored entities of those ids; ids that are not stored are left out. */
        @NonNull
        public synchronized Map<ServerId, T> getByIds(@NonNull Context context, @NonNull Collection<ServerId> ids) {
            Map<ServerId, T> found = new HashMap<>();
            for (ServerId id : ids) {
                T item = items.get(id);
                if (item != null) {
                    found.put(id, item);
                }
            }
            return found;
        }

        /** Stores the entities, replacing those of the same ids. */
        public synchronized void store(@NonNull Context context, @NonNull Collection<? extends T> entities) {
            for (T item : entities) {
                items.put(item.getServerId(), item);
            }
        }
    }

    @NonNull
    public final ServerId metroId;
    public final long metroRevision;

    private final Map<MetroEntityType, EntityDal<?>> tables = new EnumMap<>(MetroEntityType.class);

    public MetroDal(@NonNull ServerId metroId, long metroRevision) {
        this.metroId = metroId;
        this.metroRevision = metroRevision;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T extends MetroEntityItem> EntityDal<T> entityDal(@NonNull MetroEntityType type) {
        EntityDal<?> table = tables.get(type);
        if (table == null) {
            table = new EntityDal<>();
            tables.put(type, table);
        }
        return (EntityDal<T>) table;
    }

    @NonNull
    public EntityDal<TransitLineGroup> lineGroupDal() {
        return entityDal(MetroEntityType.TRANSIT_LINE_GROUP);
    }
}
