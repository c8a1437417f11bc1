/*
 * Presents the line detail as a single pager page. When the LineDetailAdapter has pattern trips,
 * createView builds a RecyclerView with nested scrolling off and bindView gives it a new
 * LinearLayoutManager, the shared view pool, the supplied decorations and then the adapter's own
 * decorator, attaches the adapter and scrolls to its selected index. Without pattern trips the
 * page is an inflated alert view whose positive button asks the callback to show the line's
 * patterns. notifyDataSetChanged refreshes the pager and then the inner stop adapter.
 */
package linedetail2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.app.linedetail.ui.LineDetailFragment;

import app.clicks3.LineStopsAdapter;

import com.cytadex.design.view.AlertMessageView;
import com.sanjuan.redtulum.R;

import util.Preconditions2;

import java.util.List;

import android.view.LayoutInflater;

import pager.ViewPagerAdapter;

public final class LineDetailPagerAdapter extends ViewPagerAdapter<View> {
    @NonNull
    public final LineDetailAdapter adapter;
    public final List<RecyclerView.ItemDecoration> itemDecorations;
    public final LineDetailCallback callback;
    @NonNull
    public final RecyclerView.RecycledViewPool recycledViewPool;

    public LineDetailPagerAdapter(@NonNull LineDetailAdapter adapter, @NonNull RecyclerView.RecycledViewPool pool, @NonNull List<RecyclerView.ItemDecoration> itemDecorations, LineDetailCallback callback) {
        this.adapter = adapter;
        Preconditions2.checkNotNull(itemDecorations, "itemDecorations");
        this.itemDecorations = itemDecorations;
        Preconditions2.checkNotNull(pool, "pool");
        this.recycledViewPool = pool;
        this.callback = callback;
    }

    @Override
    public final void bindView(int position, View view) {
        LineDetailAdapter adatper = this.adapter;
        // The cast below relies on createView having built a RecyclerView, which it does under
        // this same check; without pattern trips the alert view is left as inflated.
        if (adatper.hasPatternTrips()) {
            RecyclerView lines = (RecyclerView) view;
            LinearLayoutManager layoutManager = new LinearLayoutManager(lines.getContext());

            lines.setLayoutManager(layoutManager);
            lines.setRecycledViewPool(this.recycledViewPool);
            for (RecyclerView.ItemDecoration itemDecoration : this.itemDecorations) {
                lines.addItemDecoration(itemDecoration);
            }
            // The adapter's decorator is added after the shared decorations, so it comes last in
            // the view's decoration order.
            lines.addItemDecoration(adatper.getDecorator());

            lines.setAdapter(adatper);
            // Brings the adapter's selected stop into view when the page is bound.
            lines.scrollToPosition(adatper.getSelectedIndex());
        }
    }

    @Override
    public final View createView(ViewGroup parent, int position) {
        View ret;
        if (adapter.hasPatternTrips()) {
            ret = new RecyclerView(parent.getContext(), null);
            // Nested scrolling is turned off so the list does not send nested-scroll events to a
            // scrolling parent.
            ViewCompat.setNestedScrollingEnabled(ret, false);
        } else {
            AlertMessageView alert = (AlertMessageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.line_detail_empty_view, parent, false);

            ret = alert;
            // The handler casts the callback to LineDetailFragment, so a different
            // LineDetailCallback throws ClassCastException on click, and a null callback makes the
            // click do nothing.
            alert.setPositiveButtonClickListener(v -> {
                // The retry shows the line's patterns again, as DispatchingClickListener's kind 1 does.
                if (callback != null) {
                    ((LineDetailFragment) callback).showLinePatterns();
                }
            });
        }
        // With getCount fixed at 1, the only tag set is "item#0".
        ret.setTag("item#" + position);
        return ret;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The pager is refreshed first, then the stop list inside the page.
        super.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Adds no methods; any StopSelectionListener behaviour comes from LineStopsAdapter.
     */
    public interface LineDetailCallback extends LineStopsAdapter.StopSelectionListener {
    }
}
