/*
 * On every global layout pass while it is registered, turns on first-view animation for the
 * picker's switcher and then refreshes the picker. Because of this order, the refresh already runs
 * with that animation enabled.
 */
package ui.view;

import android.view.ViewTreeObserver;

import com.cytadex.design.view.TextPicker;

public final class TextPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TextPicker picker;

    public TextPickerLayoutListener(TextPicker textPicker) {
        this.picker = textPicker;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        TextPicker textPicker = this.picker;
        textPicker.switcher.setAnimateFirstView(true);
        textPicker.refresh();
    }
}
