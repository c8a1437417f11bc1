/*
 * Shows the current payment account's certificates in a sectioned list and lets the user remove
 * one. The list reloads each time the fragment starts. It also reloads on every broadcast to the
 * receiver, which is registered only between onStart and onStop. Loaded data goes to
 * CertificatesLoadListener. Removal starts when the user confirms the remove dialog: the bundle's
 * certificate id goes to AccountCertificateViewModel, and RemoveCertificateObserver watches its
 * LiveData. CertificatesAdapter binds section headers and certificate rows and picks a status icon
 * and an accessory for each row.
 */
package com.cytadex.payment.account.certificate

import com.sanjuan.redtulum.R
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c10.PaymentAccountManager
import com.cytadex.CytadexFragment
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import holders.ClickTagHolder
import sections.SectionDividerDecoration
import sections.StationResults
import sections.StationResults.StationGroup

/**
 * A [Fragment] that displays certificates that are registered for the current [PaymentAccount].
 */
class PaymentAccountCertificatesFragment : CytadexFragment<PaymentAccountActivity>(PaymentAccountActivity::class.java) {
    private lateinit var viewModel: AccountCertificateViewModel
    /**
     * Assigned in onCreateView; reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through ViewModelProvider(this), so the instance is kept across
        // configuration changes.
        viewModel = ViewModelProvider(this)[AccountCertificateViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.payment_account_certificates_fragment, container, false)
        val context = rootView.context

        // The !! fails at once if the layout has no R.id.recycler_view.
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(context)

            // A one-entry map with key 1 pointing at the horizontal divider drawable is passed to
            // SectionDividerDecoration.
            SparseIntArray(1).apply {
                put(1, R.drawable.divider_horizontal)
            }.also { sparseIntArray ->
                SectionDividerDecoration(context, sparseIntArray, false).also {
                    addItemDecoration(it)
                }
            }
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // Registering here and unregistering in onStop means broadcasts arrive only while the
        // fragment is started.
        requireContext().also { context ->
            PaymentAccountManager.registerReceiver(context, receiver)
        }

        // Loading on every start, not only on creation, refreshes the list each time the fragment
        // becomes visible again.
        loadCertificates()
    }

    override fun onStop() {
        super.onStop()

        requireContext().also { context ->
            PaymentAccountManager.unregisterReceiver(context, receiver)
        }
    }

    /**
     * One receiver instance is kept for the fragment's life, so register and unregister always get
     * the same object.
     */
    private val receiver: BroadcastReceiver = CertificateChangeReceiver()

    /**
     * A custom [BroadcastReceiver] that monitors changes to the certificates of a [PaymentAccount].
     */
    private inner class CertificateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast triggers a full reload; the intent's contents are not read.
            loadCertificates()
        }
    }

    /**
     * Load the [PaymentAccount] certificates (if all dependencies are ready).
     */
    private fun loadCertificates() {
        val view = view
        val isViewCreated = view != null
        val hasValidContext = isReady
        // A broadcast that arrives while there is no view, or while isReady is false, does
        // nothing.
        if (isViewCreated && hasValidContext) {
            // One CertificatesLoadListener type handles both success and failure, and each
            // listener is bound to the activity.
            PaymentAccountManager.getInstance().getPaymentAccount(false)
                .addOnSuccessListener(requireActivity(), CertificatesLoadListener(this))
                .addOnFailureListener(requireActivity(), CertificatesLoadListener(this))
        }
    }

    override fun onAlertDialogButtonClicked(tag: String?, which: Int, bundle: Bundle): Boolean {
        when (tag) {
            "remove_certificate_dialog_tag" -> {
                // A bundle without a certificate id consumes the click without calling super.
                val certificateId = bundle.getString("certificate_id_tag") ?: return true
                // Only the positive button starts a removal; other buttons go straight on to
                // super.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    val viewData = viewModel.removeCertificate(certificateId)

                    // Each confirmation creates a new LiveData, observed with the fragment as
                    // lifecycle owner.
                    viewData.observe(this, RemoveCertificateObserver(this))
                }
            }
        }
        super.onAlertDialogButtonClicked(tag, which, bundle)
        return true
    }

    /**
     * A custom [RecyclerView.Adapter] that displays certificates for a [PaymentAccount].
     */
    inner class CertificatesAdapter : StationResults() {
        val fragment: PaymentAccountCertificatesFragment get() = this@PaymentAccountCertificatesFragment

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_account_certificate_list_item, parent, false)
            return ClickTagHolder(root)
        }

        override fun onCreateSectionViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root = ListItemView(parent.context, null, R.attr.listItemSectionHeaderSmallVariantStyle).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return ClickTagHolder(root)
        }

        override fun onBindSectionViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ClickTagHolder
            // Sections must be StationGroup instances; any other type throws ClassCastException.
            val stationGroup = getSection(position) as StationGroup<*>
            (holder.itemView as ListItemView).setTitle(stationGroup.title)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, positionInGroup: Int) {
            holder as ClickTagHolder

            val stationGroup = getSection(position) as StationGroup<*>
            // positionInGroup indexes the section's own items, and an item that is not a
            // PaymentAccountCertificatePreview fails the cast.
            val paymentAccountCertificatePreview = stationGroup.items[positionInGroup] as PaymentAccountCertificatePreview

            val id: Int? = paymentAccountCertificatePreview.id
            val status = paymentAccountCertificatePreview.status

            val listItemView = (holder.itemView as ListItemView)
            listItemView.apply {
                setOnClickListener(
                    CertificateClickListener(this@CertificatesAdapter, paymentAccountCertificatePreview)
                )

                // Rows without an id are not clickable, though they still get a click listener.
                isClickable = id != null
                setIcon(paymentAccountCertificatePreview.icon)
                setTitle(paymentAccountCertificatePreview.title)
                setSubtitle(paymentAccountCertificatePreview.subtitle)
                // PENDING, NOT_VALID and APPROVED each get a decoration drawable; any other value
                // passes 0.
                setIconTopStartDecorationDrawable(
                    when (status) {
                        PaymentCertificateStatus.PENDING -> R.drawable.ic_alert_pending_16_problem
                        PaymentCertificateStatus.NOT_VALID -> R.drawable.ic_alert_ring_16_critical
                        PaymentCertificateStatus.APPROVED -> R.drawable.ic_alert_complete_16_good
                        else -> 0
                    }
                )
            }

            // Rows with an id show accessory text. Rows without one show an overflow button only
            // when hasActions is true.
            if (id != null) {
                listItemView.setAccessoryText(paymentAccountCertificatePreview.accessoryText)
            } else {
                listItemView.apply {
                    val hasActions = paymentAccountCertificatePreview.hasActions
                    if (hasActions) {
                        setAccessoryView(R.layout.list_item_accessory_overflow_button)
                        accessoryView!!.setOnClickListener(CertificateMenuClickListener(this@CertificatesAdapter, accessoryView!!, paymentAccountCertificatePreview))
                    } else {
                        // Holders are recycled, so clearing here stops an earlier row's overflow
                        // button from staying visible.
                        setAccessoryView(null)
                    }
                }
            }
        }
    }

}
