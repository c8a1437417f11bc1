/*
 * Lists favorite routes from the user-account FavoritesProvider as rows under a header that is
 * hidden when the list is empty. The provider is fetched in onViewReady, and the fragment listens
 * to it between onStart and onStop; every add, update or remove callback rebuilds all rows through
 * refreshRouteList. Tapping a row opens the trip planner, and a row's accessory opens a menu whose
 * items hand off to the edit and remove click listeners. The edit dialog reports back through
 * onFavoriteRouteEdited, which saves a rename on the IO executor.
 */
package com.cytadex.app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.content.Intent
import android.view.Gravity
import android.widget.PopupMenu
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tripplanner.TripPlanTimeMapper
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.TripPlanArgs
import androidx.core.view.get
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexActivity
import com.cytadex.CytadexExecutors
import com.cytadex.CytadexFragment
import com.cytadex.app.home.dashboard.EditFavoriteRouteDialog.OnFavoriteRouteEditListener as EditFavoriteRouteListener
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.commons.utils.UiUtils
import com.cytadex.data.favorites.routes.FavoriteRoute as FavoriteRouteEntity
import com.cytadex.design.view.list.ListItemView
import com.cytadex.tripplanner.TripPlannerRoute
import com.sanjuan.redtulum.R
import app.favorites.FavoritesProvider
import app.favorites.FavoritesProvider.FavoriteRouteListener
import routeupdate.RenameFavoriteRouteTask
import com.cytadex.commons.utils.StringUtils2
import java.util.Collections

class FavoriteRoutesSectionFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java), FavoriteRouteListener, EditFavoriteRouteListener {

    /**
     * Both views are bound in onViewCreated, which must come before any refreshRouteList call.
     */
    lateinit var listView: ViewGroup
    lateinit var header: ListItemView
    /**
     * Null until onViewReady; RemoveFavoriteRouteClickListener also reads it.
     */
    var favoriteRoutesManager: FavoritesProvider? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        favoriteRoutesManager = services.get<UserAccountManager>("USER_ACCOUNT").favoritesProvider
        // onStart only registers once the manager exists, so when the view becomes ready after the
        // fragment has started, registration happens here instead.
        if (started) favoriteRoutesManager?.addRouteListener(this)
        refreshRouteList()
    }

    override fun onRouteRemoved(favoriteId: String) = refreshRouteList()

    fun refreshRouteList() {
        // Callbacks may arrive with no view, while stopped, or before services are ready; those
        // are skipped, and the next onStart refreshes again.
        if (view == null || !started || !services.isReady()) {
            return
        }

        favoriteRoutesManager ?: return
        val favorites = Collections.unmodifiableList(favoriteRoutesManager!!.favoriteRoutes) ?: return

        // Row 0 of the list view is not a route item, so route rows start at index 1
        UiUtils.ensureChildren(listView, R.layout.favorite_route_section_item, 1, favorites.size)
        // The loop assumes childCount is favorites.size + 1: with three favorites, children 1, 2
        // and 3 show favorites 0, 1 and 2.
        for (i in 1 until listView.childCount) {
            val favoriteView = listView[i] as ListItemView
            val favorite = favorites[i - 1]
            val item = favorite.value as TripPlannerRoute
            favoriteView.tag = favorite
            favoriteView.setTitle(requireContext().getString(R.string.favorite_routes_name_from, item.origin.name))
            // A custom name replaces only the destination in the subtitle; the title always shows
            // the origin name.
            favoriteView.setSubtitle(requireContext().getString(R.string.favorite_routes_name_to, favorite.name ?: item.destination.name))
            // Listeners are set again on every refresh so a reused row acts on the favorite it now
            // shows.
            favoriteView.setOnClickListener { onRouteClicked(favorite) }
            favoriteView.accessoryView.setOnClickListener { onRouteMenuClicked(it, favorite) }
        }
        header.visibility = if (favorites.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Called when the edit dialog finishes. A blank new name resets to the destination name, and
     * nothing is saved when the result equals the name now shown: with no custom name and a blank
     * entry, both are the destination name, so no task runs.
     */
    override fun onFavoriteRouteEdited(favoriteRoute: FavoriteRoute, newName: String?) {
        val tripRoute = favoriteRoute.value as TripPlannerRoute
        val currentName = favoriteRoute.name ?: tripRoute.destination.name
        val name = if (StringUtils2.isEmpty(newName)) tripRoute.destination.name else newName
        if (name != null && name != currentName) {
            favoriteRoutesManager?.let { manager ->
                val record = manager.routeItems?.firstOrNull { item -> item.route == favoriteRoute }
                record?.let {
                    with(it.model) {
                        // The renamed entity copies the stored one's id, creation time, source,
                        // origin, destination and intermediate values, changing only the name.
                        val renamed = FavoriteRouteEntity(routeId, creationTime, name, source, origin, destination, intermediate)
                        // Runs the rename on the IO executor, off the main thread.
                        Tasks.call(CytadexExecutors.IO, RenameFavoriteRouteTask(manager, renamed))
                    }
                }
            }
        }

        // The toast shows whether or not a rename task was started.
        Toast.makeText(requireContext(), requireContext().getString(R.string.favorite_routes_new_name_success), Toast.LENGTH_SHORT).show()

    }

    /**
     * A route row's click: a short copy of HomeSectionClickListener kind 0, which gives way to it
     * once it compiles. The trip planner searches the route's origin and destination at once.
     */
    fun onRouteClicked(favorite: FavoriteRoute) {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.setString(AnalyticsAttributeKey.TYPE, "favorite_route_dashboard_section_clicked")
        submit(builder.build())
        val route = favorite.value
        val args = TripPlanArgs(TripPlanTimeMapper.toTripPlanParamLocation(route.origin, null),
            TripPlanTimeMapper.toTripPlanParamLocation(route.destination, null), null, TripPlanTime.defaultTime(), true)
        startActivity(Intent(requireContext(), TripPlanActivity::class.java).putExtra("trip_plan_args", args))
    }

    /**
     * A route row's menu: a short copy of ActionClickListener kind 1, which gives way to it once it
     * compiles. It offers to rename or remove the route.
     */
    fun onRouteMenuClicked(view: View, favorite: FavoriteRoute) {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.setString(AnalyticsAttributeKey.TYPE, "favorite_route_menu_clicked")
        submit(builder.build())
        // The menu is anchored to the tapped accessory view and aligned to its end.
        val popupMenu = PopupMenu(requireContext(), view, Gravity.END)
        // Each item gets a listener bound to this fragment and this row's favorite.
        popupMenu.menu.add(R.string.edit_location_title).setOnMenuItemClickListener(EditFavoriteRouteClickListener(this, favorite))
        popupMenu.menu.add(R.string.remove_favorite_lable).setOnMenuItemClickListener(RemoveFavoriteRouteClickListener(this, favorite))
        popupMenu.show()
    }

    override fun onRouteUpdated(favorite: FavoriteRoute) {
        refreshRouteList()
    }

    override fun onRouteAdded(favorite: FavoriteRoute) {
        refreshRouteList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.favorite_routes_section_fragment,
                container,
                false)
    }

    /**
     * Registering and refreshing here shows changes made while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()
        favoriteRoutesManager?.addRouteListener(this)
        refreshRouteList()
    }

    override fun onStop() {
        super.onStop()
        // No route callbacks are received while stopped.
        favoriteRoutesManager?.removeRouteListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = viewById(R.id.list_view) as ViewGroup
        header = viewById(R.id.header) as ListItemView
    }

    /**
     * Names the service data that onViewReady reads.
     */
    override fun getRequiredDataKeys() = setOf("USER_ACCOUNT")
}
