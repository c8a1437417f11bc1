/*
 * Activity that edits one favourite place. addExtras packs the type, action, place and name into
 * the launching intent. onReady reads them back, finds the stored favourite with that place and
 * name, and wires up the name field, the place picker and the save button. A place picked in the
 * search returns through onActivityResult to setLocation, which keeps it in the place view's tag
 * and enables saving. save looks up the stored model for the favourite, hands an updated copy to
 * the IO executor and closes.
 */
package com.cytadex.app.home.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.favorites.FavoritesProvider
import app.favorites.repositories
import app.favorites2.FavoriteMapper
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.domain.favorites.locations.FavoriteLocationModel
import com.cytadex.search.SearchLocationActivity
import com.cytadex.transit.LocationDescriptor
import com.google.android.gms.tasks.Tasks
import com.sanjuan.redtulum.R
import kotlinx.coroutines.runBlocking

/**
 * Edits a favourite place: its name, and its place, picked through the location search
 * (FavoriteLocationSearchClickListener). Saving stores both over the favourite it was opened with.
 */
class FavoriteLocationEditorActivity : CytadexActivity() {

    enum class FavoriteType {
        LOCATION;

        companion object {
            @JvmStatic
            fun getAnalyticsValue(type: FavoriteType): String = type.name.lowercase()

            /** The hint of the location search that picks this type's place. */
            @JvmStatic
            fun getSearchType(type: FavoriteType): Int = R.string.edit_location_title
        }
    }

    enum class ActionType { EDIT }

    @JvmField var favoriteType = FavoriteType.LOCATION
    lateinit var saveButton: Button
    lateinit var locationView: TextView
    lateinit var nameView: EditText
    private var favorite: FavoriteLocation? = null

    /**
     * Adds the user account data part to the parent's dependencies, since favoritesProvider reads
     * that part.
     */
    override fun getAppDataPartDependencies(): MutableSet<String> = super.getAppDataPartDependencies().apply { add("USER_ACCOUNT") }

    private val favoritesProvider: FavoritesProvider
        get() = CytadexApplication.instance.appDataManager.getPart<UserAccountManager>("USER_ACCOUNT").favoritesProvider

    override fun onReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.favorite_location_editor_activity)
        saveButton = viewById(R.id.save_button)
        locationView = viewById(R.id.location_view)
        nameView = viewById(R.id.favorite_name_edit_text)
        // A missing type falls back to LOCATION; a name that matches no constant makes valueOf
        // throw.
        favoriteType = FavoriteType.valueOf(intent.getStringExtra(EXTRA_FAVORITE_TYPE) ?: FavoriteType.LOCATION.name)
        val location = IntentCompat.getParcelableExtra(intent, EXTRA_LOCATION, LocationDescriptor::class.java)
        val name = intent.getStringExtra(EXTRA_NAME)
        // The favourite is the stored place at the same coordinate under the same name.
        favorite = favoritesProvider.favoriteLocations.firstOrNull { it.descriptor.location == location?.location && it.name == name }
        nameView.setText(name)
        nameView.setOnEditorActionListener(FavoriteLocationEditorActionListener(this))
        locationView.setOnClickListener(FavoriteLocationSearchClickListener(this))
        saveButton.setOnClickListener { save() }
        // Saving stays off until setLocation runs, either from the intent's place just below or
        // from a search result.
        saveButton.isEnabled = false
        location?.let { setLocation(it) }
    }

    fun setLocation(location: LocationDescriptor) {
        // The tag holds the picked place that save reads back; the text only shows its title.
        locationView.tag = location
        locationView.text = location.title
        saveButton.isEnabled = true
    }

    /** Replaces the stored place by id, keeping its creation time, then closes the editor. */
    fun save() {
        // With no place picked there is nothing to save, and the editor stays open.
        val location = locationView.tag as LocationDescriptor? ?: return
        val provider = favoritesProvider
        // When no stored item matches the favourite, for example because onReady found none and
        // left it null, or its model is not a place wrapper, nothing is written but the editor
        // still closes.
        val model = provider.locationItems.firstOrNull { it.location == favorite }?.model as? FavoriteLocationModel.FavoriteLocationWrapper
        if (model != null) {
            // A name of only spaces trims away and is stored as null.
            val name = nameView.text.toString().trim().ifEmpty { null }
            // The new place and name keep the favourite's source, the stored creation timestamp
            // and the stored id, so the update targets that existing record.
            val edited = FavoriteMapper.toPersistentLocation(FavoriteLocation(location, favorite!!.source, name), model.location.timestamp)
                .copy(id = model.location.id)
            // Runs the suspending update on the IO executor, blocking that thread. The task is not
            // awaited, so finish below runs at once.
            Tasks.call(CytadexExecutors.IO) { runBlocking { provider.repositories().locations().updateFavoriteLocation(edited, provider.metroId) } }
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val location = data?.let { IntentCompat.getParcelableExtra(it, SearchLocationActivity.EXTRA_RESULT, LocationDescriptor::class.java) }
        // Only request 1001 with RESULT_OK and a place in the result updates the view; any other
        // result leaves the current place unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && location != null) setLocation(location)
    }

    companion object {
        private const val EXTRA_FAVORITE_TYPE = "favorite_type"
        private const val EXTRA_ACTION_TYPE = "action_type"
        private const val EXTRA_LOCATION = "favorite_location"
        private const val EXTRA_NAME = "favorite_name"

        @JvmStatic
        fun addExtras(intent: Intent, favoriteType: FavoriteType, actionType: ActionType, favorite: FavoriteLocation) {
            // The enums travel as their names, and onReady turns the type's name back into a
            // constant with valueOf.
            intent.putExtra(EXTRA_FAVORITE_TYPE, favoriteType.name)
                .putExtra(EXTRA_ACTION_TYPE, actionType.name)
                .putExtra(EXTRA_LOCATION, favorite.descriptor)
                .putExtra(EXTRA_NAME, favorite.name)
        }
    }
}
