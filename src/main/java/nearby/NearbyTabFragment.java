/*
 * Builds its view in code as an empty FrameLayout with the container id, then fills it with the
 * nearby map as a child fragment. The child is added only while the container has none, so a child
 * restored after recreation is not added a second time.
 */
package nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sanjuan.redtulum.R;

import app.map.handlers.NearbyHomeFragment;

/**
 * The home screen's nearby tab: it holds the nearby map (NearbyHomeFragment), which takes the tab's
 * arguments ("is_smaller_map_supported").
 */
public class NearbyTabFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            NearbyHomeFragment nearby = new NearbyHomeFragment();
            nearby.setArguments(getArguments());
            // commitNow attaches the child synchronously, before onViewCreated returns.
            getChildFragmentManager().beginTransaction().add(R.id.container, nearby).commitNow();
        }
    }
}
