package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;

import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.intro.onboarding.UserOnboardingActivity;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;
import com.google.android.material.card.MaterialCardView;
import com.sanjuan.redtulum.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An onboarding step that offers transport types as checkable cards. The types the user checks are
 * stored under the step's preferences key when the user continues; the host then shows its next step.
 */
public abstract class TransportTypeSelectionFragment extends CytadexFragment<UserOnboardingActivity> {

    /** The preferences that the steps store their checked types in, each under its own key. */
    public static final String PREFERENCES_NAME = "onboarding_transport_types";

    /** True when the step lets the user opt out of the offered types (the argument "optOut"). */
    public boolean optOut;

    @NonNull
    public final Set<TripPlannerTransportType> selectedTypes = new HashSet<>();

    public Button continueButton;

    public TransportTypeSelectionFragment() {
        super(UserOnboardingActivity.class);
    }

    @NonNull
    public abstract List<TripPlannerTransportTypeInfo> getTransportTypes();

    @NonNull
    public abstract String getPreferencesKey();

    public abstract int getDefaultTabIndex();

    public abstract int getTitleResId();

    public abstract int getSubtitleResId();

    /** The fewest checked types that continue accepts. */
    public int getMinSelectionCount() {
        return 1;
    }

    @NonNull
    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    public Set<String> getRequiredDataKeys() {
        return Collections.singleton("ONBOARDING_CONFIGURATION");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        optOut = getArguments() != null && getArguments().getBoolean("optOut");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transport_type_selection_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        ((TextView) viewById(R.id.title)).setText(getTitleResId());
        ((TextView) viewById(R.id.subtitle)).setText(getSubtitleResId());
        RecyclerView typesView = viewById(R.id.recycler_view);
        typesView.setAdapter(new TransportTypesAdapter(getTransportTypes()));
        continueButton = viewById(R.id.continue_button);
        continueButton.setEnabled(selectedTypes.size() >= getMinSelectionCount());
        continueButton.setOnClickListener(v -> onContinueClicked());
        setupSkipButton();
    }

    /** The skip button is hidden; a step that may be skipped shows it. */
    public void setupSkipButton() {
        viewById(R.id.skip_button).setVisibility(View.GONE);
    }

    /** Stores the checked types under the step's key and moves the host on. */
    public void onContinueClicked() {
        Set<String> names = new HashSet<>();
        for (TripPlannerTransportType type : selectedTypes) {
            names.add(type.name());
        }
        requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(getPreferencesKey(), names).apply();
        hostActivity.showNextStep();
    }

    /** A transport type's card; its tag is the type. */
    public static final class TransportTypeViewHolder extends RecyclerView.ViewHolder {

        /** The fragment that the card belongs to. */
        @NonNull
        public final TransportTypeSelectionFragment outer$0;

        public TransportTypeViewHolder(@NonNull TransportTypeSelectionFragment fragment, @NonNull MaterialCardView card) {
            super(card);
            this.outer$0 = fragment;
            card.setCheckable(true);
            card.setOnClickListener(this::onCardClicked);
        }

        // app.observers.ClickActionListener kind 21, copied here until that dispatcher compiles
        // (without the type's analytics id, whose TransportTypeIds has no class).
        void onCardClicked(View view) {
            TransportTypeSelectionFragment fragment = outer$0;
            Set<TripPlannerTransportType> selectedTypes = fragment.selectedTypes;
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            MaterialCardView card = (MaterialCardView) view;
            card.toggle();
            TripPlannerTransportType type = (TripPlannerTransportType) card.getTag();
            boolean checked = card.isChecked();
            if (checked) {
                selectedTypes.add(type);
            } else {
                selectedTypes.remove(type);
            }
            fragment.continueButton.setEnabled(selectedTypes.size() >= fragment.getMinSelectionCount());
            fragment.trackEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, "transport_type_clicked")
                    .putString(AnalyticsAttributeKey.ACTIVITY_NAME, fragment.getActivityName())
                    .putBoolean(AnalyticsAttributeKey.IS_CHECKED, checked)
                    .build());
        }
    }

    /** One card a type, checked while the type is selected. */
    final class TransportTypesAdapter extends RecyclerView.Adapter<TransportTypeViewHolder> {

        final List<TripPlannerTransportTypeInfo> types;

        TransportTypesAdapter(List<TripPlannerTransportTypeInfo> types) {
            this.types = types;
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        @NonNull
        @Override
        public TransportTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MaterialCardView card = new MaterialCardView(parent.getContext());
            card.addView(new TextView(parent.getContext()));
            return new TransportTypeViewHolder(TransportTypeSelectionFragment.this, card);
        }

        @Override
        public void onBindViewHolder(@NonNull TransportTypeViewHolder holder, int position) {
            TripPlannerTransportType type = types.get(position).transportType;
            MaterialCardView card = (MaterialCardView) holder.itemView;
            card.setTag(type);
            card.setChecked(selectedTypes.contains(type));
            ((TextView) card.getChildAt(0)).setText(type.name());
        }
    }
}
