package topup;

import androidx.annotation.NonNull;

/** The metro's top-up entry on the dashboard (the TOP_UP_SETTINGS configuration): its title. */
public final class TopUpSettings {

    @NonNull
    public final String title;

    public TopUpSettings(@NonNull String title) {
        this.title = title;
    }
}
