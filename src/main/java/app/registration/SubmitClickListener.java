package app.registration;

import android.view.View;

/** A short copy of ActionClickListener kind 0: the submit button submits the fragment's fields. */
public final class SubmitClickListener implements View.OnClickListener {

    public final InputFieldsInstructionsFragment fragment;

    public SubmitClickListener(InputFieldsInstructionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submit();
    }
}
