package permissions;

import com.cytadex.core.components.CytadexComponentActivity;

/** Injects a CytadexComponentActivity's fields; Hilt_CytadexComponentActivity calls it once. */
public interface ActivityComponent {
    void injectCytadexComponentActivity(CytadexComponentActivity activity);
}
