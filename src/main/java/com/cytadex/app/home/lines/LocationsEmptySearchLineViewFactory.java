/*
 * Builds the empty-search view for the lines search screen from a layout whose locations button
 * sends clicks back to the fragment through a dispatcher. The factory holds no state, so
 * writeToParcel writes nothing and CREATOR rebuilds a fresh instance without reading the parcel.
 */
package com.cytadex.app.home.lines;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.click.ClickDispatcher;

import com.cytadex.home.lines.search.EmptySearchLineViewFactory;
import com.cytadex.home.lines.search.SearchLineFragment;
import com.sanjuan.redtulum.R;

public class LocationsEmptySearchLineViewFactory implements EmptySearchLineViewFactory {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
    }

    @NonNull
    @Override
    public View createEmptySearchView(@NonNull SearchLineFragment fragment, @NonNull ViewGroup container) {
        // Inflated with attachToRoot false, so the container supplies layout params but the caller
        // adds the view itself.
        View emptySearchContentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.search_lines_fragment_locations_empty_search, container, false);
        // The code 1 selects which fragment action the dispatcher runs when the button is tapped.
        emptySearchContentView.findViewById(R.id.search_locations_button).setOnClickListener(new ClickDispatcher(fragment, 1));
        return emptySearchContentView;
    }

    public static final Parcelable.Creator<LocationsEmptySearchLineViewFactory> CREATOR = new Parcelable.Creator<LocationsEmptySearchLineViewFactory>() {
        @Override
        public LocationsEmptySearchLineViewFactory createFromParcel(Parcel in) {
            return new LocationsEmptySearchLineViewFactory();
        }

        @Override
        public LocationsEmptySearchLineViewFactory[] newArray(int size) {
            return new LocationsEmptySearchLineViewFactory[size];
        }
    };
}
