package app.transit.linedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cytadex.design.view.list.AbstractListItemView;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.sanjuan.redtulum.R;

import java.util.ArrayList;
import java.util.List;

import collections.ListUtils;

import adapters.ItemListAdapter;

/**
 * Adapter that lets the user choose one of the lines inside a line group.
 */
public final class LineDropDownAdapter extends ItemListAdapter {
    /**
     * The lines behind each adapter item, kept in the same order as the items.
     * The adapter uses two types of grouping:<br/><br/>
     * First type: one line in each group, titled by the line's origin and destination.<br/>
     * Second type (line groups of type 2): one group for every distinct line title ({@link TransitLine#title}),
     * holding all the lines with that title.<br/><br/>
     */
    public final ArrayList<List<TransitLine>> groups = new ArrayList<>();
    /**
     * -1 means no item is selected. bindView compares each position against this to choose the
     * strong or regular title style.
     */
    public int selectedPosition = -1;

    public LineDropDownAdapter(@NonNull Context context, @NonNull TransitLineGroup transitLineGroup) {
        super(context, R.layout.line_detail_drop_down_item, R.layout.line_detail_drop_down_item, new ArrayList<>());
        /**
         * This list define number of items that will be add to the adapter list.
         * This list will be sorted and each item will be displayed as list item.
         */
        boolean isBellList = transitLineGroup.type == 2;
        List<TransitLine> lines = transitLineGroup.lines;
        // For groups that are not type 2, the converter appends one single-line group per title
        // while this list is built, so display and groups start out index-aligned.
        List<CharSequence> display = isBellList ? new ArrayList<>() : ListUtils.convert(lines, null, new LineTitleConverter(this, context));
        if (isBellList) {
            for (TransitLine line : lines) {
                // A repeated title adds the line to the group at that title's index in
                // display. A new title appends to display and groups
                // together, keeping both at the same index.
                if (display.contains(line.title)) {
                    groups.get(display.indexOf(line.title)).add(line);
                } else {
                    display.add(line.title);
                    List<TransitLine> singleGroup = new ArrayList<>();
                    singleGroup.add(line);
                    groups.add(singleGroup);
                }
            }
        }
        // Bubble sort the titles, keeping the groups aligned with them
        int size = display.size();
        // After pass p the largest p titles are in place, so a pass only compares up to index size
        // - p - 1. For 4 titles, pass 1 checks pairs 0-2 and pass 2 checks 0-1. With zero or one
        // title the inner loop never runs and the sort ends after one pass.
        int pass = 0;
        boolean swapped = true;
        while (swapped) {
            pass++;
            swapped = false;
            for (int i = 0; i < size - pass; i++) {
                CharSequence current = display.get(i);
                CharSequence next = display.get(i + 1);
                // Titles are compared case-insensitively on their string form. Equal titles are
                // never swapped, so they keep their input order.
                if (current.toString().compareToIgnoreCase(next.toString()) > 0) {
                    display.set(i, next);
                    display.set(i + 1, current);
                    // The groups are swapped in lockstep so that groups.get(position) still
                    // returns the lines behind the displayed item.
                    List<TransitLine> group = groups.get(i);
                    groups.set(i, groups.get(i + 1));
                    groups.set(i + 1, group);
                    swapped = true;
                }
            }
        }
        // Replaces the contents of the adapter's item list with the sorted titles, then notifies
        // listeners of the change.
        List<CharSequence> adapterList = items;
        adapterList.clear();
        adapterList.addAll(display);
        notifyDataSetChanged();
    }

    @Override
    public final void bindView(View view, Object data, int position, ViewGroup parent) {
        AbstractListItemView itemView = (ListItemView) view;
        CharSequence title = (CharSequence) data;
        itemView.setTitle(title);
        if (position == selectedPosition) {
            itemView.setTitleThemeTextAppearance(R.attr.textAppearanceBodySmallStrong);
            itemView.setTitleThemeTextColor(com.sanjuan.redtulum.R.attr.colorOnSurface);
        } else {
            itemView.setTitleThemeTextAppearance(com.sanjuan.redtulum.R.attr.textAppearanceBodySmall);
            itemView.setTitleThemeTextColor(R.attr.colorOnSurfaceEmphasisHigh);
        }
    }
}
