/*
 * Runs one of ten posted tasks, chosen by kind; any kind above 8 or below 0 takes the final
 * branch. Each branch casts first and second when it runs, not when the object is built, so wrong
 * types surface as ClassCastException on the thread that runs it. Kinds 0, 3 and 5 return early
 * when pa.a_2.b is true for a class. They hand any Throwable from their work to pa.a_2.a with that
 * class instead of letting it escape. Kind 6 updates the stored GCM popups under
 * GcmPopupManager.lock, kind 4 sets a date-format error, and the remaining kinds pass their
 * arguments to other objects' methods.
 */
package app.tasks

import android.hardware.SensorEvent
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle

import androidx.camera.core.impl.w0_2

import app.tasks.b_2

import com.appsflyer.internal.AFj1pSDK
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.m_2
import com.facebook.appevents.r_2
import com.facebook.internal.v_2
import com.google.android.material.datepicker.d0_2
import com.cytadex.CytadexActivity
import com.cytadex.gcm.popup.GcmPopup

import gcm.GcmPopupManager

import logging.Logger

import util.Preconditions2

import java.util.Date

import y.s_2

// One runnable serving several posted tasks; [kind] selects which one runs.
class TaskRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Accepts the String first and kind second, then reorders them into the primary constructor.
     */
    constructor(first: String, kind: Int, second: Any?) : this(kind, first, second)

    override fun run() {
        when(kind) {
            0 -> {
                val eventName = first as String
                val parameters = second as Bundle
                if (pa.a_2.b(b_2::class.java)) return
                try {
                    // The stored order is reversed here: the Bundle goes first and the event name
                    // second to d.
                    m_2(y9.j_2.a(), null).d(parameters, eventName)
                } catch (exc: Throwable) {
                    pa.a_2.a(b_2::class.java, exc)
                }
            }
            1 -> {
                val analyzer = first as w0_2.a_2
                val imageProxy = second as w0_2.b_2
                val callback = analyzer.b
                // The flag is read when the task runs, not when it was posted, so an analyzer
                // switched off in between never gets the image.
                if (analyzer.a.get()) {
                    callback.a(imageProxy.a)
                }
            }
            2 -> {
                AFj1pSDK.a(first as AFj1pSDK, second as SensorEvent)
            }
            3 -> {
                val accessTokenAppIdPair = first as AccessTokenAppIdPair
                val appEvents = second as r_2
                if (pa.a_2.b(com.facebook.appevents.h_2::class.java)) return
                try {
                    com.facebook.appevents.i_2.a(accessTokenAppIdPair, appEvents)
                } catch (exc: Throwable) {
                    pa.a_2.a(com.facebook.appevents.h_2::class.java, exc)
                }
            }
            4 -> {
                val inputStr = first as String
                val datePickerMaterialStyle = second as com.google.android.material.datepicker.d_2
                val textInputLayout = datePickerMaterialStyle.a
                val dateFormat = datePickerMaterialStyle.c
                val context = textInputLayout.context
                val string = context.getString(zb.k_2.mtrl_picker_invalid_format)
                val string2 = String.format(
                    context.getString(zb.k_2.mtrl_picker_invalid_format_use), *arrayOf(inputStr.replace(' ', '\u00a0')))
                val string3 =  String.format(
                    context.getString(zb.k_2.mtrl_picker_invalid_format_example), *arrayOf(dateFormat.format(Date(d0_2.f().timeInMillis)).replace(' ', '\u00a0')))
                textInputLayout.setError(string + "\n" + string2 + "\n" + string3)
                // Called only after the error text is set on the layout.
                datePickerMaterialStyle.a()
            }
            5 -> {
                val targetTask = first as da.f_2
                val queryPurchaseHistoryRunnable = second as v_2
                if (pa.a_2.b(da.f_2::class.java)) return
                try {
                    // Passes a new ArrayList copied from targetTask.r, so later changes to r do
                    // not reach this call.
                    targetTask.d(ArrayList(targetTask.r), queryPurchaseHistoryRunnable)
                } catch (exc: Throwable) {
                    pa.a_2.a(da.f_2::class.java, exc)
                }
            }
            6 -> {
                val activity = first as CytadexActivity
                val gcmPopup = second as GcmPopup?
                synchronized(GcmPopupManager.lock) {
                    Preconditions2.checkBackgroundThread()
                    val gcmPopups = GcmPopupManager.loadPopups(activity)
                    // A null popup, or one no longer stored, leaves everything untouched: nothing
                    // is saved, dismissed or reported.
                    if (gcmPopup != null && gcmPopups.remove(gcmPopup)) {
                        Logger.log("GcmPopupManager", "GCM popup has seen, type=%s",
                            gcmPopup.type.getName())
                        // The reduced list is saved before dismissing, refreshing, rescheduling
                        // and reporting, and those later steps all use the same list.
                        GcmPopupManager.savePopups(activity, gcmPopups)
                        GcmPopupManager.dismiss(activity, gcmPopup)
                        GcmPopupManager.refresh(gcmPopups)
                        GcmPopupManager.schedule(activity, gcmPopups)
                        GcmPopupManager.reportSeen(activity, gcmPopup)
                    }
                }
            }
            7 -> {
                val cameraSession = first as x.m_2
                // Removes second from the collection reached through the session's b.a.
                cameraSession.b.a.remove(second as x.v_2.f_2)
            }
            8 -> {
                val stateCallback = first as y.c_2.c_3
                // Hands stateCallback.a and the capture session to y.a_2.a.
                y.a_2.a(stateCallback.a, second as CameraCaptureSession)
            }
            else -> {
                val cameraId = first as String
                val availabilityCallback = second as s_2.a_2
                // Passes the camera id straight to onCameraAvailable on availabilityCallback.b.
                availabilityCallback.b.onCameraAvailable(cameraId)
            }
        }
    }
}
