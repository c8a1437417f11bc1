package com.cytadex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.cytadex.location.LocationPermissionHelper;

import java.lang.reflect.Field;

/** Puts the test device in the stub data's metro (San Juan), with the location permission granted. */
public final class TestDevice {

    private TestDevice() {
    }

    public static void locateInMetro(Application app) {
        forgetLocationHelperOfAnEarlierTest(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.40);
        here.setLongitude(-66.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The location helper is one per process: drop the one that an earlier test's application made, which reads that application's location. */
    private static void forgetLocationHelperOfAnEarlierTest(Application app) {
        try {
            Field instance = LocationPermissionHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object helper = instance.get(null);
            if (helper == null) return;
            Field context = LocationPermissionHelper.class.getDeclaredField("context");
            context.setAccessible(true);
            if (context.get(helper) != app) instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
