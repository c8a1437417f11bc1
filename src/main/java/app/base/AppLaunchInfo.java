/*
 * Holds identity values for one app launch, all set once in the constructor and never changed.
 * Only packageName, homeComponent, launchFlags and userType depend on the constructor's arguments;
 * the version, flavor, region, app id, variant and OS type are fixed values.
 */
package app.base;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.data.core.environment.UserType;
import com.tranzmate.cytadex.protocol.users.MVPhoneOsTypes;

public final class AppLaunchInfo {

    private static final String METRO_REGION_CODE = "sanjuanwla";
    private static final int METRO_APP_VARIANT = 69;
    private static final String APP_VARIANT = "redtulum";

    @NonNull
    public final String packageName;

    @NonNull
    public final Class<? extends AppCompatActivity> homeActivityClass;

    @NonNull
    public final ComponentName homeComponent;

    @NonNull
    public final String versionName;

    public final int versionCode;

    @NonNull
    public final String flavorName;

    @NonNull
    public final String analyticsKey;

    @NonNull
    public final String regionCode;

    public final int launchFlags;

    /** The user type that requests name: a developer's where the launch's environment is the developer one (5), else a regular user's. */
    @NonNull
    public final String userType;

    public final int appId;

    public final int osType;

    @NonNull
    public final String appVariant;

    /** The scheme of the app's own links (cytadex://...). */
    @NonNull
    public final String schemeName = "cytadex";

    /**
     * Reads the package name from the context and builds the home component from it, and keeps
     * launchFlags as given.
     */
    public AppLaunchInfo(@NonNull CytadexAppContext appContext, int launchFlags) {
        packageName = appContext.getPackageName();
        homeActivityClass = HomeActivity.class;
        // Points to HomeActivity inside this package, matching homeActivityClass.
        homeComponent = new ComponentName(appContext, HomeActivity.class);
        versionName = "5.176.1.1744";
        versionCode = 1744;
        flavorName = "sanjuanWorld";
        analyticsKey = "sanjuanwla_1369662844";
        regionCode = METRO_REGION_CODE;
        this.launchFlags = launchFlags;
        userType = (launchFlags == 5 ? UserType.DEVELOPER : UserType.REGULAR).name();
        appId = METRO_APP_VARIANT;
        // osType is the protocol's numeric value for Android, not the enum itself.
        osType = MVPhoneOsTypes.Android.getValue();
        appVariant = APP_VARIANT;
    }
}
