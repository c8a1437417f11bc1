package app.map.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.transit.LocationDescriptor;
import com.sanjuan.redtulum.R;

import app.base.CompatDialogFragment;

/**
 * The sheet of a point pressed on the nearby map (the "extra_lat_lon" argument): it shows the point
 * and hands it, as the destination picked, to the first host that takes a
 * {@link DestinationPickerResult}, then closes.
 */
public class DestinationPickerDialog extends CompatDialogFragment {

    /** Told of the place picked in the dialog. */
    public interface DestinationPickerResult {
        void onDestinationSelected(LocationDescriptor location);
    }

    /** Shows the point; its tag is the point's LocationDescriptor. */
    public TextView destinationView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LatLonE6 latLon = requireArguments().getParcelable("extra_lat_lon");
        LocationDescriptor location = LocationDescriptor.fromLatLon(latLon);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        destinationView = new TextView(inflater.getContext());
        destinationView.setId(R.id.destination_view);
        destinationView.setText(location.getTitle() != null ? location.getTitle() : latLon.toString());
        destinationView.setTag(location);
        layout.addView(destinationView);
        Button button = new Button(inflater.getContext());
        button.setId(R.id.destination);
        button.setText(R.string.destination_picker_set_as_destination);
        button.setOnClickListener(v -> {
            LocationSelector selector = new LocationSelector((LocationDescriptor) destinationView.getTag());
            notifyCallback(DestinationPickerResult.class, selector::invoke);
            dismissAllowingStateLoss();
        });
        layout.addView(button);
        return layout;
    }
}
