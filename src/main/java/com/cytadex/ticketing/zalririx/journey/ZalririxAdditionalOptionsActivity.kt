/*
 * Shows the class choice and the added vouchers for a journey, and redraws all state-dependent
 * views from the view model's uiState flow. onCreate wires views and listeners once. Each emitted
 * state then checks the matching class radio button and rebuilds the vouchers section: the section
 * is hidden when discounts is null, shows an empty-state adapter for an empty list, and refills
 * the shared VouchersAdapter for a non-empty one. The caveat with its clickable link is shown only
 * while vouchers exist. VouchersAdapter renders each discount as a text row, adds a styled remove
 * span to active ones, and stores the discount as a view tag.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.l_2
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapters.EmptyStateAdapter
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderOwner
import app.clicks.ClickDispatcher
import com.cytadex.CytadexActivity2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.collectFlow
import com.cytadex.extension.createActivityAnalyticsRecorder
import com.cytadex.feature.accessibility.SwitchingSupplier
import com.cytadex.payment.confirmation.summary.discounts.Discount
import com.cytadex.ticketing.zalririx.model.ZalririxClassLevel
import dispatch.ActionClickListener
import holders.BaseDiscountsAdapter
import holders.ClickTagHolder
import res.ThemeAttrs
import com.cytadex.commons.utils.StringUtils2

/**
 * An activity that provides the additional options for a Zalririx journey.
 */
class ZalririxAdditionalOptionsActivity : CytadexActivity2(), AnalyticsRecorderOwner {

    override val analyticsRecorder = createActivityAnalyticsRecorder(SwitchingSupplier(3))

    val viewModel by viewModels<ZalririxAdditionalOptionsViewModel>()

    /**
     * Shown in place of the list whenever the state holds an empty, non-null discounts list.
     */
    private val emptyState = EmptyStateAdapter(R.layout.zalririx_vouchers_empty_state)
    private lateinit var classRadioGroup: RadioGroup
    private lateinit var vouchersRecyclerView: RecyclerView
    private lateinit var vouchersWarningView: TextView
    /**
     * Created once and reused; its discounts list is changed in place on each state emission
     * rather than the adapter being rebuilt.
     */
    private lateinit var vouchersAdapter: VouchersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.zalririx_additional_options_activity)
        initializeDefaultActionBar()
        supportActionBar?.o(false)
        classRadioGroup = findViewById<RadioGroup>(R.id.class_radio_group)
            .apply { setOnCheckedChangeListener(ZalririxClassLevelListener(this@ZalririxAdditionalOptionsActivity)) }
        findViewById<ListItemView>(R.id.vouchers_section_header).accessoryView.setOnClickListener(ActionClickListener(this, 15))
        vouchersRecyclerView = findViewById(R.id.vouchers_recycler_view)
        vouchersAdapter = VouchersAdapter(emptyList())
        val vouchersWarningLink = getString(R.string.swipe_additional_options_vouchers_link)
        // The link text is inserted into the caveat string and passed again to addClickableLink
        // below, together with the view holding the formatted message.
        val vouchersWarningMessage = getString(R.string.swipe_additional_options_vouchers_caveat, vouchersWarningLink)
        val vouchersWarningUrl = getString(R.string.swipe_additional_options_vouchers_url)
        vouchersWarningView = findViewById<TextView>(R.id.vouchers_warning_message).apply {
            text = vouchersWarningMessage
            StringUtils2.addClickableLink(
                this, vouchersWarningLink, false,
                l_2(4, this@ZalririxAdditionalOptionsActivity, vouchersWarningUrl)
            )
        }
        findViewById<Button>(R.id.done_button).setOnClickListener(ClickDispatcher(this, 15))
        // All state-driven view changes happen in this block, so every view field assigned above
        // must already be initialized before collection starts.
        collectFlow(viewModel.uiState, this) {
            // The when covers both class levels with no else branch, so adding a new level fails
            // to compile here until it is mapped to a button.
            classRadioGroup.check(
                when (it.classLevel) {
                    ZalririxClassLevel.SECOND -> R.id.second_class
                    ZalririxClassLevel.FIRST -> R.id.first_class
                }
            )
            with(findViewById<LinearLayout>(R.id.vouchers_section)) {
                val vouchers = it.discounts
                // Null and empty mean different things: null hides the whole section, while an
                // empty list shows the empty-state layout.
                if (vouchers == null) visibility = View.GONE
                else {
                    // This local shadows the field and holds whichever adapter the list should
                    // display for this state.
                    val vouchersAdapter: RecyclerView.Adapter<*>
                    if (vouchers.isEmpty()) vouchersAdapter = emptyState
                    else {
                        vouchersAdapter = this@ZalririxAdditionalOptionsActivity.vouchersAdapter
                        // The whole list is replaced, so a full data-set change is signalled
                        // instead of item-level updates.
                        vouchersAdapter.discounts.clear()
                        vouchersAdapter.discounts.addAll(vouchers)
                        vouchersAdapter.notifyDataSetChanged()
                    }
                    // The adapter is passed on only when it differs from the current one, so going
                    // from 0 to 2 vouchers switches once, and later emissions with vouchers reuse
                    // the same adapter.
                    if (vouchersRecyclerView.adapter != vouchersAdapter) vouchersRecyclerView.t0(
                        vouchersAdapter
                    )
                    // The caveat shows only when there is at least one voucher, for example hidden
                    // for 0 and visible for 1.
                    vouchersWarningView.visibility = if (vouchers.isNotEmpty()) View.VISIBLE else View.GONE
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Without a super call, the default back handling never runs, so the system back action does
     * nothing on this screen.
     */
    override fun onBackPressed() { /* Do Nothing */
    }

    /**
     * Recorded on every onStart, so returning to this screen from another one logs the impression
     * again.
     */
    override fun onStart() {
        super.onStart()
        // Track additional options screen impression
        with(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)) {
            addAttributedEvent(AnalyticsAttributeKey.TYPE, "additional_options_screen_impression")
            analyticsRecorder.recordAnalyticsEvent(build())
        }
    }

    private inner class VouchersAdapter(discounts: List<Discount>) : BaseDiscountsAdapter(discounts) {

        /**
         * One listener instance serves the remove spans of all rows.
         */
        private val itemListener = SpanClickListener(this)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.zalririx_voucher_item, parent, false).let { ClickTagHolder(it) }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The inner block pairs the row TextView with its discount and the outer block
            // destructures it; the casts rely on every row being inflated from
            // zalririx_voucher_item.
            with(with(holder as ClickTagHolder) {
                val discount = discounts[position]
                Pair(itemView as TextView, discount)
            }) {
                val (view, discount) = this
                val voucherLabel = getString(R.string.swipe_additional_options_vouchers_added, discount.label)
                val removeVoucherLabel = getString(R.string.swipe_additional_options_vouchers_remove)
                // An active discount renders as "<added label>  |  <remove label>", with two
                // spaces on each side of the bar; an inactive one shows only the added label.
                val text = if (discount.active) "$voucherLabel  |  $removeVoucherLabel" else voucherLabel
                // The tag is reset on every bind because holders are recycled, so it always
                // matches the discount at this position.
                view.setTag(R.id.view_tag_param1, discount)
                view.text = text
                // Only active rows get the remove span tied to itemListener, styled with the
                // caption-strong appearance and the on-surface color.
                if (discount.active) StringUtils2.appendSpan(
                    view, removeVoucherLabel, itemListener,
                    StringUtils2.createThemeTextAppearanceSpan(
                        view.context,
                        ThemeAttrs.textAppearanceCaptionStrong,
                        ThemeAttrs.colorOnSurface
                    )
                )
            }
        }
    }
}
