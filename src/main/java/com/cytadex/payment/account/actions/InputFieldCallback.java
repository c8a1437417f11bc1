/*
 * Callback that ignores the input value it receives and calls updateFromInput on its target each
 * time it is invoked.
 */
package com.cytadex.payment.account.actions;

import com.cytadex.commons.utils.Callback;
import com.cytadex.inputfields.InputFieldValue;

public final class InputFieldCallback implements Callback<InputFieldValue> {
    public final LineGroupItem target;

    public InputFieldCallback(LineGroupItem target) {
        this.target = target;
    }

    @Override
    public final void invoke(InputFieldValue inputValue) {
        this.target.updateFromInput();
    }
}
