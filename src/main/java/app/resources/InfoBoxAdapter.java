/*
 * Binds one InfoBoxData to a list row. The icon is copied as it is, the title and subtitle are
 * parsed as HTML, and the row background is tinted from the data's color. The data sits in a final
 * field and is bound the same way for every position, because onBindViewHolder never reads the
 * position.
 */
package app.resources;

import android.text.Html;
import android.text.method.LinkMovementMethod;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.design.view.list.ListItemView;
import com.cytadex.util.InfoBoxData;

import app.adapters.SingleItemAdapter;
import utils.ContextColorUtils;

public final class InfoBoxAdapter extends SingleItemAdapter {
    public final InfoBoxData infoBox;

    public InfoBoxAdapter(int[] visibilityArr, InfoBoxData infoBox) {
        super(visibilityArr);
        this.infoBox = infoBox;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItemView rootView = (ListItemView) holder.itemView;
        InfoBoxData infoBoxData = this.infoBox;
        rootView.setIcon(infoBoxData.icon);
        String titleHtml = infoBoxData.title;
        if (titleHtml != null) {
            // Present text is turned into styled spans, and the link movement method is installed
            // so that links inside the text respond to taps instead of showing as inert styling.
            rootView.setTitle(Html.fromHtml(titleHtml, 63));
            rootView.getTitleView().setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // A null title is passed on rather than skipped, so on a reused holder the earlier
            // title is replaced, not left in place.
            rootView.setTitle(null);
        }
        String subtitleHtml = infoBoxData.subtitle;
        if (subtitleHtml != null) {
            rootView.setSubtitle(Html.fromHtml(subtitleHtml, 63));
            rootView.getSubtitleView().setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            rootView.setSubtitle(null);
        }
        // Tint the row background with the info box color
        ViewCompat.setBackgroundTintList(rootView, ContextColorUtils.getColorStateList(rootView.getContext(), infoBoxData.color.getColorAttrId()));
    }
}
