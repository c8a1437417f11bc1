package stores;

import java.util.ArrayList;
import java.util.List;

/** A list of items kept in storage; load reads them into items. */
public abstract class ListStore<T> {

    public final List<T> items = new ArrayList<>();

    public abstract void load();
}
