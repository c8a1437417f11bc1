/*
 * Shows one address row of a profile certificate step and keeps the address the user enters for
 * it. onCreate restores the spec from saved state or the arguments, restores any entered address
 * from saved state only, and registers a launcher. That launcher's result replaces the address,
 * marks the row pending and passes the data to the host's CertificateDataListener. onViewCreated
 * binds the row and its click listener. updateView redraws the row from addressData and
 * addressSpec, so both onCreate and onViewCreated must have run before it. The host reads or
 * resets the address through hasValue, getData and clearValue.
 */
package com.cytadex.payment.registration.steps.profile.certificate.address

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.payment.certificate.CertificateItemHost
import c10.ProfileCertificateBinder
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.sanjuan.redtulum.R
import payments.AddressFormatter

/**
 * A profile certificate step's address row (its [ProfileCertificationAddressSpec] under
 * "certificateAddressSpec"): a click opens the certificate address screen, and the address it
 * returns shows on the row as pending and goes to the host that listens for certificate data.
 */
class ProfileCertificateAddressFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java), CertificateItemHost {

    lateinit var addressSpec: ProfileCertificationAddressSpec

    var addressData: ProfileCertificateAddressData? = null

    lateinit var itemView: ListItemView

    lateinit var launcher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a first start the spec comes from the arguments; after recreation it comes from the
        // bundle that onSaveInstanceState wrote. The !! on the next line throws if neither has it.
        val state = savedInstanceState ?: mandatoryArguments
        addressSpec = BundleExtensions.getParcelableCompat(state, "certificateAddressSpec", ProfileCertificationAddressSpec::class.java)!!
        // The address is read only from saved state, so a new fragment starts with no address even
        // when the spec carries a defaultAddressData.
        addressData = savedInstanceState?.let {
            BundleExtensions.getParcelableCompat(it, "certificateAddressData", ProfileCertificateAddressData::class.java)
        }
        // The launcher is registered in onCreate because the activity result API needs
        // registration before the fragment is started.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data?.let {
                BundleExtensions.getParcelableCompat(it.extras ?: Bundle.EMPTY, "certificateAddressData", ProfileCertificateAddressData::class.java)
            } ?: return@registerForActivityResult
            addressData = data
            updateView(PaymentCertificateStatus.PENDING)
            notifyHost(CertificateItemHost.CertificateDataListener::class.java) { it.onCertificateData(data) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.profile_certificate_item_fragment, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("certificateAddressSpec", addressSpec)
        outState.putParcelable("certificateAddressData", addressData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs the inflated layout's root to be a ListItemView, or it throws
        // ClassCastException.
        itemView = view as ListItemView
        itemView.setOnClickListener(AddressCertificateClickListener(this))
        // Passing null shows the spec's own status until an address is chosen.
        updateView(null)
    }

    /** The row shows the address entered, or else the spec's subtitle, with [status] or the spec's own. */
    fun updateView(status: PaymentCertificateStatus?) {
        // With no address, the subtitle is the spec's subtitle, which may be null; with an
        // address, it is the formatted address. A status passed in, such as PENDING, wins over the
        // spec's status.
        val subtitle = addressData?.let { AddressFormatter.format(it) } ?: addressSpec.subtitle
        ProfileCertificateBinder.bind(itemView, addressSpec.title, subtitle, addressSpec.icon, status ?: addressSpec.status)
    }

    override fun hasValue(): Boolean = addressData != null

    override fun getData(): ProfileCertificateData? = addressData

    override fun clearValue() {
        addressData = null
        // Clearing puts the row back to the spec's subtitle and status.
        updateView(null)
    }
}
