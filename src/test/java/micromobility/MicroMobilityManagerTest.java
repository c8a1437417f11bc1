/*
 * Checks that the micromobility manager's two wallet loads, the current rides and the history,
 * give the rides in the server's data. It also checks that the same loads still give the same
 * rides once the server is closed. The test clears the location helper, places the device in the
 * metro and takes the manager the application made. The rides helper waits for each returned task
 * and flattens the wallet into "id status" strings, so whole lists are compared in order.
 */
package micromobility;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.TestDevice;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.sanjuan.redtulum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import server.AppServer;
import wallet.UserWallet;

@RunWith(AndroidJUnit4.class)
public class MicroMobilityManagerTest {

    /** The location helper is the application's own; each test has a new application. */
    @Before
    public void dropTheLocationHelperOfAnEarlierApplication() throws ReflectiveOperationException {
        TestDevice.dropLocationHelper();
    }

    /** Each ride as its id and status, in the wallet's order; the task is awaited off the main thread. */
    private static List<String> rides(Supplier<Task<UserWallet>> load) throws Exception {
        // Tasks.await throws when called on the main thread, so the wait runs on a single-thread
        // executor. The 30 s limit turns a load that never finishes into an exception from get().
        UserWallet wallet = Executors.newSingleThreadExecutor().submit(() -> Tasks.await(load.get(), 30, TimeUnit.SECONDS)).get();
        List<String> rides = new ArrayList<>();
        for (Object ride : wallet.rides) {
            // The rides are iterated as Object, so each one is cast to MicroMobilityRide. For
            // example, ride 501 in state ACTIVE becomes "501 ACTIVE".
            rides.add(((MicroMobilityRide) ride).rideId.id + " " + ((MicroMobilityRide) ride).statusInfo.status);
        }
        return rides;
    }

    @Test
    public void theWalletListsTheCurrentRidesAndTheHistoryThePastOnesAndTheStoredWalletAnswersWithoutTheServer() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        TestDevice.locateInMetro(app);
        // Made by the Application as it started.
        MicroMobilityManager manager = MicroMobilityManager.get();
        // try-with-resources closes the server before the last two loads, so those run with
        // nothing listening at the server_host address.
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            assertEquals(List.of("501 ACTIVE"), rides(manager::getMicroMobilityUserWallet));
            assertEquals(List.of("480 COMPLETED", "470 CANCELLED"), rides(manager::load));
        }
        // The answers must match the ones given while the server was up, rides and order alike.
        assertEquals(List.of("501 ACTIVE"), rides(manager::getMicroMobilityUserWallet));
        assertEquals(List.of("480 COMPLETED", "470 CANCELLED"), rides(manager::load));
    }
}
