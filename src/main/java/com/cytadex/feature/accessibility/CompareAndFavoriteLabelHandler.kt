/*
 * Routes each invoke call to one of two behaviours chosen by kind, reading its inputs from three
 * untyped captures plus the call's argument. Both branches return null and do their work only by
 * side effect.
 */
package com.cytadex.feature.accessibility

import app.braze.bridge.ConsumerFunction
import app.favorites.FavoritesProvider
import app.favorites2.FavoriteMapper
import app.itinerary.BannerTagData
import app.itinerary.ItineraryCompareFragment
import app.subscription.SubscriptionResolutions
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexActivity
import com.cytadex.CytadexExecutors
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.tripplanner.TripPlannerCallable
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.domain.favorites.locations.FavoriteLocationModel
import com.cytadex.transit.LocationDescriptor

/**
 * Two lambdas of other screens that the build merged into the accessibility event handler: kind 1
 * resolves a subscription feature for the itinerary compare screen, and any other kind relabels a
 * favorite location. The types of the three captures depend on kind; a capture of the wrong type
 * throws ClassCastException on invoke.
 */
class CompareAndFavoriteLabelHandler(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            val fragment = firstCapture as ItineraryCompareFragment
            val activity = secondCapture as CytadexActivity
            val tagData = thirdCapture as BannerTagData
            // The Resolved cast throws ClassCastException for any other FeatureResult. The
            // resolution goes to dispatchSubscriptionResolution with two callbacks built from the
            // captures.
            SubscriptionResolutions.dispatchSubscriptionResolution(
                (p1 as FeatureResult.Resolved).resolution,
                ConsumerFunction(
                    activity, 11
                ),
                androidx.lifecycle.compose.b_2(
                    fragment,
                    activity,
                    tagData,
                    2
                )
            )
            null
        }

        else -> {
            // Every kind other than 1 lands here, including 0 and negative values.
            val favoritesProvider = firstCapture as FavoritesProvider
            val descriptor = secondCapture as LocationDescriptor
            val nextLabel = thirdCapture as String
            // p1 must be a FavoriteLocationWrapper; its stored location supplies the id, timestamp
            // and source that the new entity keeps.
            val oldSelection = p1 as FavoriteLocationModel.FavoriteLocationWrapper
            val oldEntity = oldSelection.location
            val coordinatesAndLines = FavoriteMapper.toCoordinateAndLines(descriptor)
            val image: PersistentImage = FavoriteMapper.toPersistentImage(descriptor.image)
            // The pair's halves are cast separately. The List<String> cast is unchecked, so a
            // wrong element type only fails when a line is later read.
            val coordinates = coordinatesAndLines.first as LatLonE6
            val addressLines = coordinatesAndLines.second as List<String>
            val source: FavoriteSource = oldEntity.source
            // The rebuilt entity keeps the old id, timestamp and source, takes coordinates,
            // address lines and image from the descriptor, and takes the label from thirdCapture.
            // It therefore carries the same id as the entity it replaces.
            val updatedEntity = FavoriteLocationEntity(
                oldEntity.id,
                oldEntity.timestamp,
                coordinates,
                addressLines,
                source,
                nextLabel,
                image
            )
            // The save runs on the IO executor and the returned Task is dropped, so invoke returns
            // before the write ends and any failure goes unseen here.
            Tasks.call(
                CytadexExecutors.IO,
                TripPlannerCallable(3, favoritesProvider, updatedEntity)
            )
            null
        }
    }
}
