package com.cytadex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.cytadex.location.LocationPermissionHelper;

/** Puts the test device in the stub data's metro (San Juan), with the location permission granted. */
public final class TestDevice {

    private TestDevice() {
    }

    /** Drops the location helper, which is the application's own: each test has a new application. */
    public static void dropLocationHelper() throws ReflectiveOperationException {
        java.lang.reflect.Field helper = LocationPermissionHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    public static void locateInMetro(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.40);
        here.setLongitude(-66.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }
}
