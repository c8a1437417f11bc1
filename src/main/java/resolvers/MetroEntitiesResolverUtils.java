package resolvers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.utils.collections.CollectionHashMap.HashSetHashMap;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import collections.Converter;
import dal.MetroDal;
import metro.PreviousMetroInfo;
import model.MetroEntityItem;

/**
 * Resolves the ids of one entity type from a metro revision's stored entities
 * (MetroEntityType.resolver): what is found is taken off the ids still to fetch.
 */
public final class MetroEntitiesResolverUtils {

    private static final Converter<MetroEntityItem, ServerId> ID_EXTRACTOR = MetroEntityItem::getServerId;

    @NonNull
    public final MetroEntityType type;

    public MetroEntitiesResolverUtils(@NonNull MetroEntityType type) {
        this.type = type;
    }

    @NonNull
    public Converter<MetroEntityItem, ServerId> getIdExtractor() {
        return ID_EXTRACTOR;
    }

    /** Takes the ids of the items off this type's ids; a type left without ids is removed. */
    public void removeIds(@NonNull MetroEntityIds idsCollection, @NonNull Converter<MetroEntityItem, ServerId> idExtractor,
                          @NonNull Collection<? extends MetroEntityItem> items) {
        Set<ServerId> ids = idsCollection.idsByType.get(type);
        if (ids == null) {
            return;
        }
        for (MetroEntityItem item : items) {
            // A line comes with its group (MetroEntityIndex), which stands for each of its lines.
            if (type == MetroEntityType.TRANSIT_LINE && item instanceof TransitLineGroup) {
                for (TransitLine line : ((TransitLineGroup) item).lines) {
                    ids.remove(line.serverId);
                }
                continue;
            }
            try {
                ids.remove(idExtractor.convert(item));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (ids.isEmpty()) {
            idsCollection.idsByType.remove(type);
        }
    }

    /**
     * Looks this type's missing ids up in dal and adds what it finds to resultsMap. Entities read
     * from a previous revision (previousMetroInfo is set) also go to learnedMap, so that the current
     * revision learns them. Returns whether anything was found.
     */
    public boolean resolve(@NonNull Context context, @NonNull MetroDal dal,
                           @NonNull HashSetHashMap<MetroEntityType, MetroEntityItem> resultsMap,
                           @NonNull MetroEntityIds idsCollection, @Nullable PreviousMetroInfo previousMetroInfo,
                           @NonNull HashSetHashMap<MetroEntityType, MetroEntityItem> learnedMap) {
        Set<ServerId> ids = idsCollection.getItemIds(type);
        if (ids.isEmpty()) {
            return false;
        }
        Map<ServerId, MetroEntityItem> found = dal.<MetroEntityItem>entityDal(type).getByIds(context, ids);
        if (found.isEmpty()) {
            return false;
        }
        removeIds(idsCollection, getIdExtractor(), found.values());
        resultsMap.addAllValues(type, found.values());
        if (previousMetroInfo != null) {
            learnedMap.addAllValues(type, found.values());
        }
        return true;
    }
}
