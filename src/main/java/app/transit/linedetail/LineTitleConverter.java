/*
 * Turns each transit line into a drop-down title made of its origin, an arrow and its destination.
 * As a side effect it appends a one-line group to the adapter's groups, so groups stays
 * index-aligned with the titles as long as the lines are converted in list order.
 */
package app.transit.linedetail;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.text.SpannableStringBuilder;


import com.cytadex.transit.TransitLine;

import com.cytadex.commons.utils.StringUtils2;

import java.util.Collections;

import collections.Converter2;

import util.AppConfig;

import config.ConfigHolder;

public final class LineTitleConverter implements Converter2 {

    public final LineDropDownAdapter adapter;

    public final Context context;

    public LineTitleConverter(LineDropDownAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final Object convert(Object o) throws Exception {
        TransitLine line = (TransitLine) o;
        // The group is added before the title is built, so every converted line contributes
        // exactly one group, even when its title ends up empty.
        adapter.groups.add(Collections.singletonList(line));
        ConfigHolder config = AppConfig.configHolder;
        String origin = line.origin;
        String destination = line.destination;
        boolean noOrigin = StringUtils2.isEmpty(origin);
        boolean noDestination = StringUtils2.isEmpty(destination);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!noOrigin) {
            builder.append(origin);
        }
        if (!noOrigin && !noDestination) {
            // Arrow delimiter between the two parts of the title
            int delimiter = StringUtils2.isRtl(destination) ? R.string.string_list_delimiter_arrow_left : R.string.string_list_delimiter_arrow_right;
            builder.append(context.getText(delimiter));
        }
        if (!noDestination) {
            builder.append(destination);
        }
        return builder;
    }
}
