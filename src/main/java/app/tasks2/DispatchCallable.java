/*
 * Runs one of several unrelated background jobs through a single Callable class. The constructor
 * stores a target object and an int selector, and call switches on the selector and casts the
 * target to the type that case expects. A mismatched pair fails with a ClassCastException when the
 * job runs, not when it is built. Any selector other than 0 to 4 falls to the view-model default.
 */
package app.tasks2;

import android.content.Context;

import com.cytadex.CytadexApplication;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.app.useraccount.manager.profile.UserAdsTargetingData;
import com.cytadex.auth.DeviceAuthTokenProvider;
import com.vungle.ads.internal.session.UnclosedAdDetector;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.AdLoader;
import config.LineGroupItem;
import app.resources.RequestDispatcher;
import storage.FileStorage;

public final class DispatchCallable implements Callable<Object> {
    public final Object target;
    public final int type;

    public DispatchCallable(Object obj, int i2) {
        this.type = i2;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                return DeviceAuthTokenProvider.getAccessToken((Context) obj);
            case 1:
                return UnclosedAdDetector.b((UnclosedAdDetector) obj);
            case 2:
                LineGroupItem lineGroupItem = (LineGroupItem) obj;
                // The three caches are cleared before the stored preferences, and the method
                // returns null because this job only has side effects.
                lineGroupItem.fetchedCache.clear();
                lineGroupItem.activatedCache.clear();
                lineGroupItem.defaultsCache.clear();
                com.google.firebase.remoteconfig.internal.d_2 prefsClient = lineGroupItem.prefsClient;
                synchronized (prefsClient.b) {
                    prefsClient.a.edit().clear().commit();
                }
                return null;
            case 3:
                return RequestDispatcher.dispatch(((RequestDispatcher) obj).request);
            case 4:
                AdLoader adLoader = (AdLoader) obj;
                AtomicReference<UserAdsTargetingData> atomicReference = adLoader.targetingData;
                UserAdsTargetingData userAdsTargetingData = atomicReference.get();
                if (userAdsTargetingData != null) {
                    return userAdsTargetingData;
                }
                UserAdsTargetingData loaded = FileStorage.read(adLoader.context, "mobile_ads_manager_user_targeting_data.dat", UserAdsTargetingData.SERIALIZER);
                // Publish the loaded data unless another thread already stored a value
                while (!atomicReference.compareAndSet(null, loaded) && atomicReference.get() == null) {
                }
                // The value returned is whatever the reference holds, which may be another
                // thread's instance rather than loaded. For example, when two threads both read
                // the file, both return the first one stored.
                return atomicReference.get();
            default:
                // Every selector outside 0 to 4, such as 5 or -1, takes this branch and needs a
                // TodBookingOrderViewModel target.
                return TodBookingOrderViewModel.fromApplication((CytadexApplication) ((TodBookingOrderViewModel) obj).getApplication());
        }
    }
}
