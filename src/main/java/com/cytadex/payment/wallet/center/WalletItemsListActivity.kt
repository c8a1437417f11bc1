/*
 * Shows the wallet items of the WalletCategory passed in the intent's "category" extra, as a
 * pull-to-refresh list. onCreate sets up the views and tells the view model which category to
 * follow. It then asks for a first load and collects uiState while the lifecycle allows. Data
 * swaps in an items adapter and the state's title. Empty and Error swap in an empty-state adapter
 * whose text depends on the category, and Empty also sets a category title. The list shows a
 * placeholder adapter until the first state arrives.
 */
package com.cytadex.payment.wallet.center

import com.sanjuan.redtulum.R
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.PlaceholderAdapter
import app.analytics.flow.LifecycleAnalyticsFlow
import analytics.AnalyticsRecorderOwner
import emptystate.EmptyStateItem
import com.cytadex.CytadexActivity
import com.cytadex.braze.BrazeAware
import com.cytadex.commons.extension.getParcelableExtraCompat as getTypedExtra
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.payment.wallet.WalletCategory
import com.cytadex.payment.wallet.widget.WalletItemsViewModel
import androidx.appcompat.content.res.AppCompatResources
import utils.ContextColorUtils as ThemeUtils
import tracking.TrackedScreen
import wallet.WalletItemsAdapter

@BrazeAware
@TrackedScreen
class WalletItemsListActivity : CytadexActivity(), AnalyticsRecorderOwner {
    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow { AnalyticsFlowKey.WALLET_ITEMS_LIST_ACTIVITY }

    /**
     * Fails with IllegalStateException when the intent or its "category" extra is missing. It is
     * first read in onCreate, so a bad intent fails as soon as the screen is created.
     */
    private val categoryLazy = lazy(LazyThreadSafetyMode.NONE) {
        intent?.getTypedExtra("category", WalletCategory::class.java)
            ?: throw IllegalStateException("Have you used WalletItemsListActivity.createStartIntent(...)?")
    }

    /**
     * Scoped to this activity, so the same view model and its uiState survive configuration
     * changes.
     */
    private val viewModel: WalletItemsViewModel by viewModels()

    /**
     * Set in onCreate before uiState is collected. Any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.wallet_items_list_activity)
        initializeDefaultActionBar()

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            // The spinner colour is the data of the resolved colorSecondary theme attribute.
            setColorSchemeColors(ThemeUtils.resolveAttribute(context, R.attr.colorSecondary).data)
            // A swipe passes true, while the first load in onCreate passes false.
            setOnRefreshListener { viewModel.refresh(true) }
        }
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // This placeholder stays until the first uiState arrives and its branch replaces the
            // adapter.
            adapter = PlaceholderAdapter()
        }

        // Reading categoryLazy here forces the extra check before any loading starts.
        viewModel.enableWalletUpdates(categoryLazy.value)
        viewModel.refresh(false)

        // Every state, Error included, ends the pull-to-refresh spinner.
        viewModel.uiState.collectWithLifecycle(this) {
            when (it) {
                is WalletItemsViewModel.UiState.Data -> {
                    title = it.title
                    // A new adapter replaces the list on each Data emission.
                    recyclerView.adapter = WalletItemsAdapter(it.walletItems, analyticsRecorder)
                }
                is WalletItemsViewModel.UiState.Empty -> {
                    // Empty carries no title, so one is chosen from the category. This when is an
                    // expression, so it must cover every WalletCategory constant. A new constant
                    // makes this and updateEmptyState fail to compile until both handle it.
                    val title = when (categoryLazy.value) {
                        WalletCategory.ACTIVE -> R.string.wallet_active_tickets_title
                        WalletCategory.QUICK_PURCHASE -> R.string.wallet_buy_again_title
                        WalletCategory.HISTORY -> R.string.wallet_purchase_history_title
                        WalletCategory.FUTURE -> R.string.wallet_glimble_future_tickets_title
                        WalletCategory.RECOMMENDED -> R.string.wallet_recommended_tickets_title
                    }
                    setTitle(title)
                    updateEmptyState()
                }
                is WalletItemsViewModel.UiState.Error -> {
                    // An error shows the empty-state placeholder until a Data or Empty arrives.
                    updateEmptyState()
                }
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Builds an EmptyStateItem from the empty-wallet image and the category's text, and sets it as
     * the adapter. This means EmptyStateItem is itself a RecyclerView adapter. The title is left
     * untouched, so on Error the previous title stays.
     */
    private fun updateEmptyState() {
        val drawable = AppCompatResources.getDrawable(this, R.drawable.img_empty_wallet)
        val emptyListString = when (categoryLazy.value) {
            WalletCategory.ACTIVE -> R.string.wallet_active_tickets_empty
            WalletCategory.QUICK_PURCHASE -> R.string.wallet_buy_again_ticket_empty
            WalletCategory.HISTORY -> R.string.wallet_purchase_history_empty
            WalletCategory.FUTURE -> R.string.wallet_future_ticket_empty
            WalletCategory.RECOMMENDED -> R.string.wallet_recommended_tickets_empty
        }.takeIf { it != 0 }?.let {
            getText(it)
        }
        val emptyStateItem = EmptyStateItem(drawable, emptyListString, null)
        recyclerView.adapter = emptyStateItem
    }
}
