package app.registration;

import com.cytadex.commons.utils.Callback;

/**
 * A short copy of com.cytadex.payment.contacts.DispatchingCallback kind 3: the last field's IME
 * action tells the fragment that its fields changed; the value is ignored.
 */
public final class InputFieldChangedCallback implements Callback<Object> {

    public final InputFieldsInstructionsFragment fragment;

    public InputFieldChangedCallback(InputFieldsInstructionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invoke(Object value) {
        fragment.onInputFieldChanged();
    }
}
