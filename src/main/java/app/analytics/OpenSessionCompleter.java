/*
 * Adapts four untyped values to two asynchronous callbacks. As a Tasks failure listener, it posts
 * an error result for a search request to a view model. As a CallbackToFutureAdapter resolver, it
 * stores a capture session's completer and output surfaces and then asks the configurator to open
 * the session. Which role applies depends only on what the constructor received, and each method
 * casts the four fields to the types it expects, so calling the other role's method throws
 * ClassCastException.
 */
package app.analytics;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.q_2;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.i0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.OnFailureListener;
import com.cytadex.search.SearchLocationViewModel;

import cameracompat.Configurator;
import cameraconfig.Closer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

public final class OpenSessionCompleter implements OnFailureListener, CallbackToFutureAdapter.Resolver {

    public final Object session;

    public final Object surfaces;

    public final Object configurator;

    public final Object closer;
    @Override
    public void onFailure(Exception e) {
        // In this role the fields are read by position: session holds the view model, surfaces the
        // request id, configurator the query and closer the title.
        SearchLocationViewModel viewModel = (SearchLocationViewModel) this.session;
        UUID requestId = (UUID) this.surfaces;
        String query = (String) this.configurator;
        String title = (String) this.closer;

        ScheduledExecutorService scheduler = SearchLocationViewModel.scheduler;
        viewModel.postResult(requestId, new SearchLocationViewModel.SearchResult(e, query, title));
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) throws CameraAccessExceptionCompat, DeferrableSurface.SurfaceClosedException {
        q_2 captureSession = (q_2) this.session;
        List<DeferrableSurface> list = (List)  this.surfaces;
        Configurator configurator = (Configurator)  this.configurator;
        Closer closer = (Closer) this.closer;
        // All of the work below, including the completer check, runs while holding
        // captureSession.a. The nested blocks take the same monitor again, which Java allows
        // because intrinsic locks are reentrant.
        synchronized (captureSession.a) {
            synchronized (captureSession.a) {
                synchronized (captureSession.a) {
                    // Any surface list stored earlier is passed to i0_2.a and cleared before the
                    // new list goes to i0_2.b and is stored in its place.
                    List<DeferrableSurface> list2 = captureSession.k;
                    if (list2 != null) {
                        i0_2.a(list2);
                        captureSession.k = null;
                    }
                }
                i0_2.b(list);
                captureSession.k = list;
            }
            // The condition passed is true only while captureSession.i is still unset, so it is
            // false on a second attach for the same session.
            com.google.android.play.core.appupdate.e_2.l("The openCaptureSessionCompleter can only set once!", captureSession.i == null);
            captureSession.i = completer;
            // The session is opened only after the completer and surfaces are stored. The returned
            // string is the adapter's debug tag for the future.
            configurator.impl.openSession(closer);
            return "openCaptureSession[session=" + captureSession + "]";
        }
    }

    public OpenSessionCompleter(Object localSession, Object localSurfaces, Object configurator, Object closer) {
        this.session = localSession;
        this.surfaces = localSurfaces;
        this.configurator = configurator;
        this.closer = closer;
    }
}
