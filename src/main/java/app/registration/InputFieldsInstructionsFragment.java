/*
 * Shows one step of server-described input fields: onCreate reads the instructions, analytics key
 * and default button text from arguments, and onViewCreated builds the logo, title, subtitle, one
 * text field per InputField, optional inline and footer action buttons and the submit button.
 * Edits call onInputFieldChanged, which enables submit only while every field has a value;
 * submit() validates all fields, logs the result and notifies SecondaryActionListener callbacks
 * only when all pass. Field values are saved by position in onSaveInstanceState and rebound by
 * position in onViewCreated. fieldsContainer and submitButton are set in onViewCreated, so methods
 * reading them need the view first.
 */
package app.registration;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import collections.CollectionUtils;
import app.image3.ImageBinder;
import com.cytadex.commons.utils.StringUtils2;

import com.cytadex.CytadexActivity;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.core.model.image.Image;
import com.cytadex.inputfields.InputField;
import com.cytadex.inputfields.InputFieldValue2;
import com.cytadex.inputfields.TextInputFieldView;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

import java.util.ArrayList;
import java.util.List;

public class InputFieldsInstructionsFragment extends CytadexFragment<CytadexActivity> implements InputFieldValue2.InputFieldListener {
    public Button submitButton;
    public String analyticsKey;
    /**
     * Never 0 after onCreate, which rejects 0 as a missing argument.
     */
    public int defaultActionTextResId;
    /**
     * Holds one InputFieldValue2 child per input field, in the order of instructions.inputFields;
     * every method here casts its children to that type.
     */
    public ViewGroup fieldsContainer;
    public InputFieldsInstructions instructions;
    
    public InputFieldsInstructionsFragment() {
        super(CytadexActivity.class);
    }
    
    public final void submit() {
        int numberOfFields = this.fieldsContainer.getChildCount();
        boolean isValid = true;
        // &= keeps looping after a failure, so validate() runs on every field, not only up to the
        // first invalid one.
        for (int i = 0; i < numberOfFields; i++) {
            InputFieldValue2 inputFieldValue = (InputFieldValue2) this.fieldsContainer.getChildAt(i);
            boolean valid = inputFieldValue.validate();
            isValid &= valid;
        }
        
        // Report analytics
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, analyticsKey)
                .putString(AnalyticsAttributeKey.ID, instructions.id)
                .putBoolean(AnalyticsAttributeKey.SUCCESS, isValid)
                .build();
        this.submit(event);
        // Invalid input is logged with SUCCESS false and goes no further.
        if (isValid) {
            this.notifyCallbacks(SecondaryActionListener.class, new InputFieldsSubmitCallback(this));
        }
    }
    
    /**
     * Enables submit only if no field value is empty; e.g. values "a" and "" disable it at the
     * second field. With zero fields the loop never runs and submit is enabled.
     */
    public final void updateSubmitButtonState() {
        int numberOfFields = this.fieldsContainer.getChildCount();
        for (int i = 0; i < numberOfFields; i++) {
            InputFieldValue2 inputFieldValue = (InputFieldValue2) this.fieldsContainer.getChildAt(i);
            String value = inputFieldValue.getValue();
            if (StringUtils2.isEmpty(value)) {
                this.submitButton.setEnabled(false);
                return;
            }
        }
        this.submitButton.setEnabled(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getMandatoryArguments();
        this.analyticsKey = arguments.getString("analyticKey");
        this.instructions = (InputFieldsInstructions) arguments.getParcelable("instructions");
        this.defaultActionTextResId = arguments.getInt("defaultActionTextResId", 0);
        // getInt defaults to 0, so a 0 resource id counts as missing; showInputFieldsFragment in
        // PaymentRegistrationInputFragment supplies all three keys.
        if (this.analyticsKey == null || this.instructions == null || this.defaultActionTextResId == 0) {
            throw new IllegalStateException("Did you use InputFieldsInstructionsFragment.newInstance(...)?");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_fields_instructions_fragment, container, false);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        int length = this.fieldsContainer.getChildCount();
        for (int i = 0; i < length; i++) {
            InputFieldValue2 inputFieldValue = (InputFieldValue2) this.fieldsContainer.getChildAt(i);
            // Keys are input_field_value#0, #1 and so on, and must match the ones onViewCreated
            // reads when restoring.
            outState.putString("input_field_value#" + i, inputFieldValue.getValue());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Logged on every onStart, so returning to the screen reports CONTENT_SHOWN again.
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .putString(AnalyticsAttributeKey.TYPE, analyticsKey)
                .putString(AnalyticsAttributeKey.ID, this.instructions.id)
                .build();
        this.submit(event);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Image logo = this.instructions.image;
        ImageView logoImageView = (ImageView) view.findViewById(R.id.logo);
        if (logo != null) {
            logoImageView.setVisibility(View.VISIBLE);
            ImageBinder.loadImageForView(logoImageView, logo).into(logoImageView);
        } else {
            logoImageView.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        UiUtils.setTextOrHide(titleTextView, this.instructions.title);

        TextView subTitleTextView = (TextView) view.findViewById(R.id.subtitle);
        String subtitle = this.instructions.subtitle;
        if (subtitle != null) {
            // Mode 63 is Html.FROM_HTML_MODE_COMPACT; LinkMovementMethod makes links in the
            // subtitle clickable.
            subTitleTextView.setText(Html.fromHtml(subtitle, 63));
            subTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            subTitleTextView.setVisibility(View.GONE);
        }

        this.fieldsContainer = (ViewGroup) view.findViewById(R.id.list_view);
        List<InputField> inputFields = this.instructions.inputFields;
        // A null or empty field list yields no fields, leaving submit enabled.
        int numberOfFields = CollectionUtils.isEmpty(inputFields) ? 0 : inputFields.size();
        // Inflates numberOfFields children from the text field layout into the container.
        UiUtils.inflateChildren(this.fieldsContainer, R.layout.input_field_text_layout, 0, numberOfFields);
        for (int i = 0; i < numberOfFields; i++) {
            TextInputFieldView fieldView = (TextInputFieldView) this.fieldsContainer.getChildAt(i);
            InputField field = inputFields.get(i);
            if (i == 0) {
                fieldView.requestFocus();
            }
            // Restores the value saved under this position; on first creation the value is null.
            String value = savedInstanceState != null ? savedInstanceState.getString("input_field_value#" + i) : null;
            fieldView.bind(field, value);
            // The listener is attached after bind; updateSubmitButtonState reads submitButton,
            // which is assigned only below, and first runs at the end of this method.
            fieldView.setInputFieldListener(this);
            // The last field gets IME action 4 with InputFieldChangedCallback, every other field
            // action 5 with no callback.
            if (i == numberOfFields - 1) {
                fieldView.setImeAction(4, new InputFieldChangedCallback(this));
            } else {
                fieldView.setImeAction(5, null);
            }
        }

        Button inlineActionButton = (Button) view.findViewById(R.id.inline_action);
        final InputSecondaryAction inlineAction = this.instructions.inlineAction;
        InlineActionCallback inlineInputActionCallback = new InlineActionCallback(this);
        // Shown only when the instructions include an inline action; the click listener pairs the
        // action with InlineActionCallback.
        if (inlineAction != null) {
            inlineActionButton.setText(inlineAction.text);
            inlineActionButton.setOnClickListener(new SecondaryActionClickListener(inlineInputActionCallback, inlineAction));
            inlineActionButton.setVisibility(View.VISIBLE);
        } else {
            inlineActionButton.setVisibility(View.GONE);
        }

        Button footerActionButton = (Button) view.findViewById(R.id.footer_action);
        final InputSecondaryAction footerSecondaryAction = this.instructions.footerAction;
        FooterActionCallback footerActionCallback = new FooterActionCallback(this);
        if (footerSecondaryAction != null) {
            footerActionButton.setText(footerSecondaryAction.text);
            footerActionButton.setOnClickListener(new SecondaryActionClickListener(footerActionCallback, footerSecondaryAction));
            footerActionButton.setVisibility(View.VISIBLE);
        } else {
            footerActionButton.setVisibility(View.GONE);
        }

        String cta = this.instructions.buttonText;
        this.submitButton = (Button) view.findViewById(R.id.button);
        // Button text from the instructions wins; otherwise the default resource id from the
        // arguments.
        this.submitButton.setText(cta == null ? this.getString(this.defaultActionTextResId) : cta);
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.updateSubmitButtonState();
    }

    @Override
    public final void onInputFieldChanged() {
        this.updateSubmitButtonState();
    }

    /**
     * Implemented by PaymentRegistrationInputFragment, which runs the actions and the registration
     * on submit.
     */
    public interface SecondaryActionListener {
        void onInlineActionClicked(@NonNull InputSecondaryAction action);

        void onFooterActionClicked(@NonNull InputSecondaryAction action);

        void onInputFieldsSubmitted(String tag, @NonNull InputFieldsInstructions instructions, @NonNull ArrayList inputValues);
    }
}
