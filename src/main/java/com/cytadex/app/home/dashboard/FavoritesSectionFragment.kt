/*
 * Dashboard section that lists favourites as rows under a header and keeps them current. Once the
 * user account data is ready, onViewReady fetches the favourites provider, registers as its
 * location listener and fills the list; onDestroyView unregisters. Each addition, removal or bulk
 * change reruns refreshList, while changes to the primary or secondary location are ignored. Each
 * row keeps its favourite in its tag and gets a menu listener that knows whether the item is
 * read-only.
 */
package com.cytadex.app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import app.favorites.FavoritesProvider
import app.favorites.FavoritesProvider.FavoriteLocationListener
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.design.view.list.TripleListItemView
import com.cytadex.domain.favorites.locations.FavoriteLocationModel
import com.sanjuan.redtulum.R

/**
 * Dashboard section listing the user's favourite places and stops. A row's menu
 * (FavoriteItemMenuClickListener) edits a place or removes the favourite; a stop can only be removed.
 */
class FavoritesSectionFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java), FavoriteLocationListener {

    lateinit var listView: ViewGroup
    lateinit var header: ListItemView
    var favoritesManager: FavoritesProvider? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.favorites_section_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Before super, which calls onViewReady at once when the user's data is already loaded.
        listView = view.findViewById<ViewGroup>(R.id.list_view)!!
        header = view.findViewById<ListItemView>(R.id.header)!!
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Kept in a field so onDestroyView can remove the same listener that is added here.
        favoritesManager = services.get<UserAccountManager>("USER_ACCOUNT").favoritesProvider
        favoritesManager?.addLocationListener(this)
        refreshList()
    }

    override fun onDestroyView() {
        // Unregistering stops callbacks into a view that no longer exists; refreshList also
        // returns early when the view is null.
        favoritesManager?.removeLocationListener(this)
        super.onDestroyView()
    }

    fun refreshList() {
        // There is nothing to show before onViewReady has fetched the provider.
        val manager = favoritesManager ?: return
        if (view == null) return
        // Only favourites whose source is among the provider's valid sources are listed.
        val items = manager.locationItems.filter { FavoritesProvider.VALID_SOURCES.contains(it.location.source) }
        // Row 0 is the header; row i shows items[i - 1].
        UiUtils.ensureChildren(listView, R.layout.favorite_location_section_item, 1, items.size)
        for (i in 1 until listView.childCount) {
            val item = items[i - 1]
            val row = listView[i] as TripleListItemView
            val favorite = item.location
            row.tag = favorite
            // A favourite without a name of its own shows its place's title.
            row.setTitle(favorite.name ?: favorite.descriptor.title)
            row.setSubtitle(favorite.descriptor.subtitleItems?.firstOrNull()?.toString())
            // Stop favourites get a read-only menu, which offers removal only.
            val readOnly = item.model is FavoriteLocationModel.FavoriteStopWrapper
            row.accessoryView.setOnClickListener(FavoriteItemMenuClickListener(this, row, row.accessoryView, readOnly, favorite, manager))
        }
        // The header is hidden when no favourites are listed.
        header.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onPrimaryLocationChanged(sender: FavoritesProvider, primaryLocation: FavoriteLocation?) = Unit

    override fun onSecondaryLocationChanged(sender: FavoritesProvider, secondaryLocation: FavoriteLocation?) = Unit

    override fun onLocationsChanged(sender: FavoritesProvider) = refreshList()

    override fun onLocationAdded(sender: FavoritesProvider, favoriteLocation: FavoriteLocation) = refreshList()

    override fun onLocationRemoved(sender: FavoritesProvider, favoriteLocation: FavoriteLocation) = refreshList()

    override fun getRequiredDataKeys() = setOf("USER_ACCOUNT")
}
