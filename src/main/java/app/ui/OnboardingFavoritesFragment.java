/*
 * Inflates the favorites onboarding layout and attaches click listeners to the home favorite
 * widget and the skip button, each listener built from this fragment and an integer code. Two
 * activity-result launchers, one for the favorite widget flow and one for skip, are registered in
 * field initializers. That places registration before the fragment is created, as the AndroidX
 * result API requires.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.compose.ui.graphics.colorspace.p_2;

import app.click2.ActionClickListener;
import app.inject.FragmentInjector;

import com.cytadex.CytadexFragment;
import com.cytadex.app.intro.onboarding.UserOnboardingActivity;
import com.sanjuan.redtulum.R;

/**
 * An onboarding fragment for setting up favorites.
 */
public class OnboardingFavoritesFragment extends CytadexFragment<UserOnboardingActivity> {

    @NonNull
    public final ActivityResultLauncher<Intent> favoriteWidgetLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new p_2(this, 20));

    @NonNull
    public final ActivityResultLauncher<Intent> skipLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new FragmentInjector(this, 18));

    public OnboardingFavoritesFragment() {
        super(UserOnboardingActivity.class);
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.onboarding_favorites_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This listener is the app.ui.clicks class, named in full, while the skip button uses the
        // imported app.click2 one.
        findView(R.id.favorite_widget_home)
                .setOnClickListener(new app.ui.clicks.ActionClickListener(this, 24));

		       findView(R.id.skip_button)
                .setOnClickListener(new ActionClickListener(this, 21));
    }
}
