/*
 * A CustomDialog whose content section holds a ListView created here, so the list is the only
 * custom view and the content section is visible.
 */
package app.click2;

import android.content.Context;
import android.widget.ListView;

import androidx.annotation.NonNull;

@Deprecated
public final class ListDialog extends CustomDialog {
    public final ListView listView;

    public ListDialog(@NonNull Context context) {
        super(context);

        listView = new ListView(context);

        setCustomView(listView);
    }
}
