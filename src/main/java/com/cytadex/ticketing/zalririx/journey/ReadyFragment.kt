/*
 * Shows the summary of a ready journey: the chosen station, a subtitle that combines the class
 * level with the voucher count, and whether the bundles row is visible. It collects Ready states
 * from the journey view model, which is resolved from the parent fragment, and every emission
 * rewrites all three from scratch. The row views are held in nullable fields that are filled in
 * onViewCreated. Clicks on the rows and activity results are passed back to this fragment through
 * tagged listeners.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.viewModels
import actions.FragmentClickAction
import app.base.DefaultCompatFragment
import clicks.ActionClickListener
import app.clicks.ClickDispatcher
import app.clicks.TaggedCallback
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.collectIn
import com.cytadex.extension.fragmentHolder
import com.cytadex.ticketing.zalririx.model.ZalririxClassLevel
import com.cytadex.commons.utils.StringUtils2
import kotlinx.coroutines.flow.filterIsInstance

class ReadyFragment : DefaultCompatFragment() {

    private var stationItem: ListItemView? = null

    private var additionalOptionsItem: ListItemView? = null

    private var bundlesItem: ListItemView? = null

    private var bundlesDivider: ImageView? = null

    private val viewModel: ZalririxJourneyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val holder = fragmentHolder()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult(), TaggedCallback(this, 20))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.zalririx_journey_ready_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stationItem = view.findViewById(R.id.station)
        stationItem?.setOnClickListener(FragmentClickAction(this, 9))

        additionalOptionsItem = view.findViewById(R.id.additional_options)
        additionalOptionsItem?.setOnClickListener(ActionClickListener(this, 11))

        bundlesItem = view.findViewById(R.id.bundles)
        bundlesItem?.setOnClickListener(ClickDispatcher(this, 16))

        bundlesDivider = view.findViewById(R.id.bundles_divider)

        val viewModel = viewModel

        viewModel.items
            .filterIsInstance(ZalririxJourneyState.Ready::class)
            .collectIn(viewLifecycleOwner) {
                // The station name is rewritten on every emission, even when it has not changed.
                stationItem?.setText(it.chosenStation.name)

                val optionsItem = additionalOptionsItem
                if (optionsItem != null) {
                    // The when covers both enum values without an else branch, so adding a class
                    // level will fail to compile until it gets a label here.
                    val classText =
                        when (it.additionalOptions.classLevel) {
                            ZalririxClassLevel.FIRST -> getString(R.string.class_choice_first)
                            ZalririxClassLevel.SECOND -> getString(R.string.class_choice_second)
                        }

                    // Evaluates to null when discountInfo is null, when discounts is null, or when
                    // the list is empty. With two discounts, for example, the plural resource is
                    // chosen for 2 and 2 is also the format argument.
                    val vouchersText =
                        it.additionalOptions.discountInfo
                            ?.discounts
                            ?.takeIf { it.isNotEmpty() }
                            ?.size
                            ?.let { count ->
                                resources.getQuantityString(
                                    R.plurals.swipe_added_vouchers,
                                    count,
                                    count
                                )
                            }

                    val prefix = classText
                    val suffix = vouchersText

                    // classText is always set, but vouchersText may be null here when there are no
                    // vouchers.
                    val additionalOptionsText =
                        StringUtils2.joinNonEmpty(
                            getString(R.string.string_list_delimiter_pipe),
                            prefix,
                            suffix
                        )

                    optionsItem.setSubtitle(additionalOptionsText)
                }

                val showBundleView = it.showBundleView

                // GONE removes both the row and its divider from the layout, so the two appear and
                // disappear together.
                UiUtils.setVisibility(
                    if (showBundleView) View.VISIBLE else View.GONE,
                    bundlesItem,
                    bundlesDivider
                )
            }
    }
}
