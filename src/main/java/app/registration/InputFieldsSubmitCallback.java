package app.registration;

import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.inputfields.TextInputFieldView;

import common.Executable;

import java.util.ArrayList;

/**
 * Hands the values of an InputFieldsInstructionsFragment's fields, in their order, to its
 * SecondaryActionListener with the fragment's tag and instructions. Written from its caller,
 * InputFieldsInstructionsFragment.submit, whose app.callbacks3.CallbackDispatcher kind 8 has no
 * branch in that file.
 */
public final class InputFieldsSubmitCallback implements Executable {

    public final InputFieldsInstructionsFragment fragment;

    public InputFieldsSubmitCallback(InputFieldsInstructionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean invoke(Object listener) {
        ArrayList<InputFieldValue> values = new ArrayList<>();
        for (int i = 0; i < fragment.fieldsContainer.getChildCount(); i++) {
            InputFieldValue value = ((TextInputFieldView) fragment.fieldsContainer.getChildAt(i)).readValue();
            if (value != null) {
                values.add(value);
            }
        }
        ((InputFieldsInstructionsFragment.SecondaryActionListener) listener).onInputFieldsSubmitted(fragment.getTag(), fragment.instructions, values);
        return true;
    }
}
