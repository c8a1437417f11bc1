/*
 * Sends one report request through SendReportViewModel when the fragment is created, and passes
 * the outcome to the host. onAttach keeps the host as the listener when it implements Listener.
 * onCreate reads the request data from the arguments, gets the view model, subscribes to its
 * result and then hands the data over.
 */
package com.cytadex.app.reports.requests

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.DefaultCompatFragment
import com.cytadex.app.reports.service.CreateReportRequestData
import livedata.observeOnce

/** A fragment that send a report request to service, and will return the result of this request to listener. */
class SendReportFragment : DefaultCompatFragment() {

    interface Listener {
        fun onResult(isSent: Boolean)
    }

    private lateinit var viewModel: SendReportViewModel
    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement Listener leaves listener null, so results are dropped.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument yields null, which makes the view model look up an address instead of
        // sending.
        val extra = requireArguments().getParcelable<CreateReportRequestData>(EXTRA_REPORT_REQUEST_DATA)
        viewModel = ViewModelProvider(this).get(SendReportViewModel::class.java)
        // The subscription is made before the data is set, so the view model's posted result
        // reaches the listener.
        viewModel.liveData.observeOnce(this) { listener?.onResult(it) }
        setRequestData(extra)
    }

    private fun setRequestData(data: CreateReportRequestData?) {
        viewModel.setReportRequestData(data)
    }

    companion object {
        private const val EXTRA_REPORT_REQUEST_DATA = "reportRequestDataExtra"
    }
}
