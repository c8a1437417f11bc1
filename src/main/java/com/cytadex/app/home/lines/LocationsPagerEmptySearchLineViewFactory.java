/*
 * Pager variant of the locations empty-search view. It inflates the same layout as the non-pager
 * factory, but wires the button through an action listener with code 0. It has no fields of its
 * own to parcel, so writeToParcel writes nothing and CREATOR returns a new instance whatever the
 * parcel holds.
 */
package com.cytadex.app.home.lines;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cytadex.home.lines.search.DefaultPagerEmptySearchLineViewFactory;
import com.cytadex.home.lines.search.SearchLineFragment;
import com.sanjuan.redtulum.R;

import app.ui.clicks.ActionClickListener;

public class LocationsPagerEmptySearchLineViewFactory extends DefaultPagerEmptySearchLineViewFactory {

    public static final Parcelable.Creator<LocationsPagerEmptySearchLineViewFactory> CREATOR = new Parcelable.Creator<LocationsPagerEmptySearchLineViewFactory>() {
        @Override
        public LocationsPagerEmptySearchLineViewFactory createFromParcel(Parcel in) {
            // Nothing is read from the parcel, matching writeToParcel, which writes nothing.
            return new LocationsPagerEmptySearchLineViewFactory();
        }

        @Override
        public LocationsPagerEmptySearchLineViewFactory[] newArray(int size) {
            return new LocationsPagerEmptySearchLineViewFactory[size];
        }
    };

    @NonNull
    @Override
    public View createPagerEmptySearchView(@NonNull SearchLineFragment fragment, @NonNull ViewGroup container) {
        // With attachToRoot false the container only supplies layout params, and attaching the
        // view is left to the caller.
        View emptySearchContentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.search_lines_fragment_locations_empty_search, container, false);
        View message = emptySearchContentView.findViewById(R.id.search_locations_button);
        // The code 0 picks the action the listener performs on the fragment when the locations
        // button is tapped.
        message.setOnClickListener(new ActionClickListener(fragment, 0));
        return emptySearchContentView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

    }
}
