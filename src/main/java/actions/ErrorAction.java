package actions;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.AppDeepLink;

/**
 * What the server's answer to a user action asks the app to do next: open its deep link.
 */
public final class ErrorAction {

    @NonNull
    public final AppDeepLink action;

    public ErrorAction(@NonNull AppDeepLink action) {
        this.action = action;
    }
}
