package learning;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.collections.CollectionHashMap.HashSetHashMap;
import com.cytadex.metroentities.MetroEntityType;

import java.util.Map;
import java.util.HashSet;

import dal.MetroDal;
import model.MetroEntityItem;

/**
 * Stores the entities that a fetch learned (from the servers or a previous revision) in the
 * current metro revision's DAL, so the next fetch finds them locally.
 */
public final class LearnedMapTask implements Runnable {

    @NonNull
    private final Context context;
    @NonNull
    private final MetroDal dal;
    @NonNull
    private final HashSetHashMap<MetroEntityType, MetroEntityItem> learnedMap;

    public LearnedMapTask(@NonNull Context context, @NonNull MetroDal dal,
                          @NonNull HashSetHashMap<MetroEntityType, MetroEntityItem> learnedMap) {
        this.context = context;
        this.dal = dal;
        this.learnedMap = learnedMap;
    }

    @Override
    public void run() {
        for (Map.Entry<MetroEntityType, HashSet<MetroEntityItem>> entry : learnedMap.entrySet()) {
            dal.<MetroEntityItem>entityDal(entry.getKey()).store(context, entry.getValue());
        }
    }
}
