/*
 * Models the states of a trip-plan screen as a closed set: nothing yet, loading between two
 * optional locations, results, error, or a redirect to another metro. Each state except the Empty
 * singleton is a class with hand-written equals, hashCode and toString over all of its constructor
 * fields. Callers can therefore branch exhaustively with when and compare successive states by
 * value.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import kotlinx.collections.immutable.ImmutableList
import text.TextValue

sealed interface TripPlanState2 {

    /**
     * A single object, so the type check in equals passes only for this same instance. Its
     * equality and hash never depend on any field.
     */
    object Empty : TripPlanState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Empty) return false

            return true
        }

        // Fixed hash shared by the single instance
        override fun hashCode(): Int = -812427023

        override fun toString(): String = "Empty"
    }

    class Loading(
        val origin: TripPlanParamLocation?,
        val destination: TripPlanParamLocation?
    ) : TripPlanState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading) return false

            if (origin != other.origin) return false
            if (destination != other.destination) return false

            return true
        }

        /**
         * Null locations hash as 0, so Loading(null, null) hashes to 0. With only a destination
         * whose hash is 7, the result is 31 * 0 + 7 = 7. Two Loading states with both ends null
         * compare equal.
         */
        override fun hashCode(): Int {
            var result = origin?.hashCode() ?: 0
            result = 31 * result + (destination?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "Loading(origin=$origin, destination=$destination)"
    }

    /**
     * Defaults leave isRequestFinished false and searchParams null, so a results state built with
     * only id and items is treated as unfinished. Two results with the same items still differ if
     * their id or finished flag differs. searchParams adds 0 to the hash when absent.
     */
    class TripPlanResults(
        val id: String,
        val items: ImmutableList<TripPlanResultItem>,
        val isRequestFinished: Boolean = false,
        val searchParams: TripPlanRequestParams? = null,
    ) : TripPlanState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TripPlanResults) return false

            if (id != other.id) return false
            if (items != other.items) return false
            if (isRequestFinished != other.isRequestFinished) return false
            if (searchParams != other.searchParams) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + items.hashCode()
            result = 31 * result + isRequestFinished.hashCode()
            result = 31 * result + (searchParams?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "TripPlanResults(id=$id, items=$items, isRequestFinished=$isRequestFinished, searchParams=$searchParams)"
    }

    /**
     * Every field has a default, so Error() is a valid state with errorCode -1, isUserRequestError
     * false and no icon, texts or action. equals compares all eight fields, so two errors that
     * show the same text but carry different action data are not equal.
     */
    class Error(
        val errorCode: Int = -1,
        val isUserRequestError : Boolean = false,
        val icon: IconModel? = null,
        val title: TextValue? = null,
        val subtitle: TextValue? = null,
        val actionText: TextValue? = null,
        val actionIcon: IconModel? = null,
        val actionData: ErrorActionData? = null
    ) : TripPlanState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (errorCode != other.errorCode) return false
            if (isUserRequestError != other.isUserRequestError) return false
            if (icon != other.icon) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (actionText != other.actionText) return false
            if (actionIcon != other.actionIcon) return false
            if (actionData != other.actionData) return false

            return true
        }

        /**
         * Each nullable field contributes 0 when absent. For that reason, in Error() only
         * errorCode and isUserRequestError affect the hash.
         */
        override fun hashCode(): Int {
            var result = errorCode.hashCode()
            result = 31 * result + isUserRequestError.hashCode()
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (actionText?.hashCode() ?: 0)
            result = 31 * result + (actionIcon?.hashCode() ?: 0)
            result = 31 * result + (actionData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Error(errorCode=$errorCode, isUserRequestError=$isUserRequestError, icon=$icon, title=$title, subtitle=$subtitle, actionText=$actionText, actionIcon=$actionIcon, actionData=$actionData)"
    }

    /**
     * Unlike Loading, both ends here are non-null TripPlanLocation values, and the redirect also
     * carries the time, route type and transport types for the other metro. None of the six fields
     * is optional.
     */
    class CrossMetroRedirect(
        val metroId: String,
        val origin: TripPlanLocation,
        val destination: TripPlanLocation,
        val transportTypes: Set<TripPlanTransportType>,
        val tripPlanTime: TripPlanTime,
        val routeType: TripPlanRouteType
    ) : TripPlanState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CrossMetroRedirect) return false

            if (metroId != other.metroId) return false
            if (origin != other.origin) return false
            if (destination != other.destination) return false
            // transportTypes is a Set, so set equality applies: the same types in any order
            // compare equal, and duplicates cannot change the result.
            if (transportTypes != other.transportTypes) return false
            if (tripPlanTime != other.tripPlanTime) return false
            if (routeType != other.routeType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = metroId.hashCode()
            result = 31 * result + origin.hashCode()
            result = 31 * result + destination.hashCode()
            result = 31 * result + transportTypes.hashCode()
            result = 31 * result + tripPlanTime.hashCode()
            result = 31 * result + routeType.hashCode()
            return result
        }

        override fun toString(): String =
            "CrossMetroRedirect(metroId=$metroId, origin=$origin, destination=$destination, transportTypes=$transportTypes, tripPlanTime=$tripPlanTime, routeType=$routeType)"
    }
}
