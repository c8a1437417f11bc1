/*
 * Wraps fifteen unrelated one-argument callbacks in a single function object, choosing the
 * behavior from the integer `parameter` fixed at construction. Each branch casts the bound
 * `captured` value and the call argument to the types it expects, then does one job: forwarding a
 * Braze location, clearing swipe-button animators, finding a map marker's entry, configuring two
 * HTTP cache storages, building a trip-plan leg preview, handling a payment result, and so on.
 * Branches that act only for side effects return Unit. A value of the wrong type fails at the cast
 * with a ClassCastException.
 */
package app.braze.bridge

import com.sanjuan.redtulum.R
import android.content.Context
import android.content.res.ColorStateList
import android.location.LocationManager
import android.widget.Toast
import androidx.compose.ui.layout.z0_2
import androidx.datastore.core.CorruptionException
import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import com.braze.models.IBrazeLocation
import com.braze.ui.actions.brazeactions.steps.SetPushNotificationSubscriptionStep
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.h0_2
import com.google.maps.android.compose.s1_2
import com.google.maps.android.compose.u_2
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.commons.utils.AppDeepLink
import com.cytadex.core.model.color.ColorRef
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.time.UtcTime
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.model.leg.BicycleStopLegLocation
import com.cytadex.data.tripplan.model.leg.DocklessVehicleInfo
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.feature.tripplan.model.IconModel
import com.cytadex.feature.tripplan.model.LegPreviewItem
import com.cytadex.feature.tripplan.model.TextValue
import com.cytadex.feature.tripplan.model.TripPlanItemFactory
import com.cytadex.feature.tripplan.model.UiInput
import com.cytadex.gallery.EmbeddedGalleryFragment.GalleryListener
import com.cytadex.gallery.EmbeddedGalleryImage
import com.cytadex.network.model.ServerId
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import java.io.File
import kotlin.Result
import kotlin.time.Duration
import kotlin.time.DurationUnit
import tripplan.legs.Leg2
import tripplan.legs.BikeLeg
import tripplan.legs.BicycleStopLeg
import tripplan.legs.CarLeg
import tripplan.legs.CarpoolLeg2
import tripplan.legs.DocklessVehicleLeg
import tripplan.legs.TaxiLeg2
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2
import tripplan.legs.WalkLeg2
import app.request.ErrorDialogs
import carpool.CarpoolLegIcon
import handlers.MapUpdateReceiver
import httpcache.FileCacheStorages
import immutable.immutableListOf
import metro.TransitLineGroup2
import metro.TransitLine2
import loaders.ItemList
import loaders.ItemListBuilder
import preview.LegPreviewThresholds

/**
 * `captured` and `parameter` are both vals, so one instance always runs the same branch on the
 * same bound value. Nothing at construction checks that `captured` matches the type that branch
 * expects; a mismatch surfaces only when invoke runs.
 */
class SwitchFunction1(val captured: Any?, val parameter: Int) : (Any?) -> Any? {

    // Always dispatches to the gallery image branch.
    constructor(image: EmbeddedGalleryImage, id: Int) : this(image as Any, 13)

    /**
     * Returns whatever the selected branch produces. This can be null (branches 2, 5 and 8), Unit,
     * a Boolean, or an object built from the argument.
     */
    override fun invoke(p1: Any?): Any? {
        return when (parameter) {
            0 -> {
                // Passes the bound value and the location to the static helper and returns that
                // helper's result unchanged.
                com.braze.managers.k_2.a(captured as com.braze.managers.k_2, p1 as IBrazeLocation)
            }
            1 -> {
                // The ColorStateList argument is only type-checked. The branch's effect is to drop
                // the button's `animators` reference.
                captured as SwipeButton
                p1 as ColorStateList
                captured.animators = null
                Unit
            }
            2 -> {
                captured as u_2
                val marker: Marker = p1 as Marker
                var value: s1_2? = null;
                // Scans the children in order and stops at the first `s1_2` whose `b` equals the
                // marker. If two entries hold the same marker, only the earlier one is returned.
                // The result is null when none matches or the collection is empty.
                for (child in captured.g) {
                    child as h0_2
                    if (child is s1_2 && child.b == marker) {
                        value = child
                        break
                    }
                }
                value
            }
            3 -> {
                captured as Context;

                p1 as io.ktor.client.plugins.cache.b_2.b_3

                // The two storages live in separate subdirectories of the app cache directory, so
                // their entries never share files. Android may clear `cacheDir` when storage runs
                // low.
                p1.a = FileCacheStorages.create(File(captured.cacheDir, "http-public-cache"))
                p1.b = FileCacheStorages.create(File(captured.cacheDir, "http-cache"))
                Unit
            }
            4 -> {
                captured as TripPlanTime
                p1 as UiInput

                // Returns a new UiInput with only `time` replaced by the captured value. The
                // argument itself is left as it was.
                p1.copy(time = captured)
            }
            5 -> {
                captured as LegPreviewThresholds;
                p1 as Leg2;

                // Maps each leg kind to a preview item or to null. Null comes from legs shorter
                // than their minimum, hidden transit legs, transit legs without an image, and leg
                // kinds not listed here.
                when (p1) {
                    is BikeLeg -> {
                        val time: UtcTimeInterval = p1.time
                        // For example, with a 2-minute minimum and a 5-minute display threshold, a
                        // 12-minute ride gives an item with a 12-minute duration. A 4-minute ride
                        // gives an item whose suggestDuration is null, and a 1-minute ride gives
                        // no item.
                        val duration: Duration = UtcTime.durationBetween(time.end, time.start)
                        if (duration >= captured.minBicycleDuration) {
                            LegPreviewItem(
                                iconModel = IconModel.Resource(
                                    R.drawable.ic_bicycle_24,
                                    ColorRef.ON_SURFACE_EMPHASIS_HIGH
                                ),
                                suggestDuration = duration.takeIf { it >= captured.bicycleDurationDisplayThreshold },
                                voiceOverText = immutableListOf(
                                    TextValue.Formatted(
                                        R.string.voice_over_suggest_routes_bike,
                                        immutableListOf(duration.toLong(DurationUnit.MINUTES))
                                    )
                                )
                            )
                        } else null
                    }
                    is BicycleStopLeg -> {
                        val time: UtcTimeInterval = p1.time
                        val duration: Duration = UtcTime.durationBetween(time.end, time.start)
                        // Uses the same bicycle thresholds as BikeLeg. Only the icon differs: it
                        // comes from the stop when the location is a BicycleStopLegLocation, and
                        // from the generic bicycle drawable otherwise.
                        if (duration >= captured.minBicycleDuration) {
                            val location: LegLocation = p1.location
                            LegPreviewItem(
                                iconModel = when (location) {
                                    is BicycleStopLegLocation -> {
                                        TripPlanItemFactory.createTransportIcon(location.bicycleStop)
                                    }
                                    else -> {
                                        IconModel.Resource(R.drawable.ic_bicycle_24, ColorRef.ON_SURFACE_EMPHASIS_HIGH)
                                    }
                                },
                                suggestDuration = duration.takeIf { it >= captured.bicycleDurationDisplayThreshold },
                                voiceOverText = immutableListOf(
                                    TextValue.Formatted(
                                        R.string.voice_over_suggest_routes_bike,
                                        immutableListOf(duration.toLong(DurationUnit.MINUTES))
                                    )
                                )
                            )
                        } else null
                    }
                    is CarLeg -> {
                        val time: UtcTimeInterval = p1.time
                        val duration: Duration = UtcTime.durationBetween(time.end, time.start)
                        // Car legs have no minimum or display threshold, so the full duration is
                        // always shown and announced.
                        LegPreviewItem(
                            iconModel = IconModel.Resource(R.drawable.ic_car_24, ColorRef.ON_SURFACE),
                            suggestDuration = duration,
                            voiceOverText = immutableListOf(
                                TextValue.Formatted(
                                    R.string.voice_over_suggest_routes_drive,
                                    immutableListOf(duration.toLong(DurationUnit.MINUTES))
                                )
                            )
                        )
                    }
                    is CarpoolLeg2 -> LegPreviewItem(CarpoolLegIcon(p1))
                    is DocklessVehicleLeg -> {
                        val time: UtcTimeInterval = p1.time
                        val duration: Duration = UtcTime.durationBetween(time.end, time.start)
                        val vehicleInfo = p1.vehicleInfo
                        // Only a CAR vehicle uses the "drive" announcement; every other dockless
                        // type uses "ride". No suggestDuration is passed, so these items carry no
                        // displayed duration.
                        val stringResId = when (vehicleInfo.type) {
                            DocklessVehicleInfo.Type.CAR -> R.string.voice_over_suggest_routes_drive
                            else -> R.string.voice_over_suggest_routes_ride
                        }
                        LegPreviewItem(
                            IconModel.Remote(vehicleInfo.image),
                            voiceOverText = immutableListOf(
                                TextValue.Formatted(
                                    stringResId,
                                    immutableListOf(duration.toLong(DurationUnit.MINUTES))
                                )
                            )
                        )
                    }
                    is TaxiLeg2 -> {
                        // The provider may be null. Icon and title fall back independently, so a
                        // provider with a title but no icon still gets the default taxi drawable
                        // alongside its own title.
                        val taxiProvider: TaxiProvider2? = p1.taxiProvider
                        val icon: PersistentImage? = taxiProvider?.images?.icon
                        val title: String? = taxiProvider?.texts?.title
                        LegPreviewItem(
                            iconModel = if (icon != null) {
                                IconModel.Remote(icon)
                            } else {
                                IconModel.Resource(R.drawable.ic_taxi_24, ColorRef.ON_SURFACE)
                            },
                            voiceOverText = immutableListOf(
                                if (title != null) {
                                    TextValue.Plain(title)
                                } else {
                                    TextValue.Resource(R.string.taxi_title)
                                }
                            )
                        )
                    }
                    is WaitToMultiTransitLinesLeg2 -> {
                        // Visibility is decided by `p1.leg` alone, not by each entry of `p1.legs`.
                        val firstLeg: WaitToTransitLineLeg2 = p1.leg
                        if (!firstLeg.hidden) {
                            val alertCategory: ServiceAlertCategory? = TripPlanItemFactory.getAlertCategory(p1)
                            val lineGroup: TransitLineGroup2 = firstLeg.line.lineGroup
                            // An image set on the multi-line leg itself takes precedence over the
                            // one derived from the first line's group.
                            val image: PersistentImage? = p1.image ?: lineGroup.toPersistentImage(lineGroup.imageData)
                            if (image != null) {
                                val tags: ItemListBuilder = ItemList.EMPTY.builder()
                                // A divider label goes before every line after the first. Lines A,
                                // B and C give the tags A, divider, B, divider, C. An empty `legs`
                                // list yields an empty tag list.
                                p1.legs.forEachIndexed { index, leg ->
                                    if (index > 0) {
                                        tags.add(TextValue.Resource(R.string.tripplan_itinerary_alt_route_divide_label))
                                    }
                                    tags.addAll(TripPlanItemFactory.buildLineTagGroup(leg.line))
                                }
                                LegPreviewItem(IconModel.Remote(image), null, alertCategory, tags.build())
                            } else null
                        } else null
                    }
                    is WaitToTransitLineLeg2 -> {
                        val transitLine: TransitLine2 = p1.line
                        if (!p1.hidden) {
                            val alertCategory: ServiceAlertCategory? = TripPlanItemFactory.getAlertCategory(p1)
                            val lineGroup: TransitLineGroup2 = transitLine.lineGroup
                            // Unlike the multi-line case, there is no leg-level image override, so
                            // a group without image data yields null.
                            val image: PersistentImage? = lineGroup.toPersistentImage(lineGroup.imageData)
                            if (image != null) {
                                LegPreviewItem(
                                    IconModel.Remote(image),
                                    null,
                                    alertCategory,
                                    TripPlanItemFactory.buildLineTagGroup(transitLine)
                                )
                            } else null
                        } else null
                    }
                    is WalkLeg2 -> {
                        val time: UtcTimeInterval = p1.time
                        val duration: Duration = UtcTime.durationBetween(time.end, time.start)
                        // Walk legs use their own thresholds, separate from the bicycle ones, with
                        // the same scheme: below `minWalkDuration` gives null, and below
                        // `walkDurationDisplayThreshold` gives an item without a shown duration.
                        if (duration >= captured.minWalkDuration) {
                            LegPreviewItem(
                                iconModel = IconModel.Resource(
                                    R.drawable.ic_walk_24,
                                    ColorRef.ON_SURFACE_EMPHASIS_HIGH
                                ),
                                suggestDuration = duration.takeIf { it >= captured.walkDurationDisplayThreshold },
                                voiceOverText = immutableListOf(
                                    TextValue.Formatted(
                                        R.string.voice_over_suggest_routs_walk,
                                        immutableListOf(duration.toLong(DurationUnit.MINUTES))
                                    )
                                )
                            )
                        } else null
                    }
                    else -> null
                }
            }
            6 -> {
                captured as PaymentAccountContactDetailsActivity;

                p1 as Result<*>;
                // On failure `getOrNull` gives null, but that value is cast to Boolean only in the
                // branch where no exception exists.
                val bool = p1.getOrNull();
                val err = p1.exceptionOrNull();

                when (err) {
                    null -> {
                        bool as Boolean
                        // A successful false result produces neither a toast nor a dialog.
                        if (bool) Toast.makeText(captured, R.string.payment_account_options_resend_link_confirm, Toast.LENGTH_LONG).show()
                    }
                    else -> captured.showAlertDialog(ErrorDialogs.create(captured, null, err));
                }
                Unit
            }
            7 -> {
                captured as z0_2;
                p1 as z0_2.a_2;

                z0_2.a_2.d(p1, captured, 0, 0)
                Unit
            }
            8 -> {
                captured as LocationManager;

                (p1 as String);

                // Returns null when the provider has no cached fix. The call throws
                // SecurityException if the app lacks location permission.
                captured.getLastKnownLocation(p1)
            }
            9 -> {
                captured as Collection<*>;

                // Returns a Boolean membership test, using the collection's own `contains`
                // semantics; a null argument is allowed.
                captured.contains(p1)
            }
            10 -> {
                captured as TripPlanUserPreferences;
                p1 as CorruptionException;

                // Ignores the exception and always returns the captured preferences. Every
                // corruption therefore resolves to the same fixed value.
                captured
            }
            11 -> {
                captured as ServerId;
                p1 as ItineraryLegsView.LegViewHolder;

                // Forwards the captured station id to the holder's click handler. The holder is
                // the call argument, not the bound value.
                p1.onBicycleStationClick(captured)
                Unit
            }
            12 -> {
                captured as AppDeepLink;
                p1 as ItineraryLegsView.LegViewHolder;

                // Like branch 11, but forwards a deep link instead of a station id.
                p1.onDeepLinkClick(captured)
                Unit
            }
            13 -> {
                captured as EmbeddedGalleryImage;

                p1 as GalleryListener;
                // The captured image is cast but not passed on. The listener is notified without
                // arguments, and the branch always returns false.
                p1.onImageClick()
                false;
            }
            14 -> {
                captured as MapUpdateReceiver;

                // The argument must be a HashMap specifically; another Map implementation fails
                // the cast.
                captured.onMapUpdated(p1 as HashMap<*, *>)
                Unit
            }
            else -> {
                // Every `parameter` outside 0–14, including negative values, lands here and
                // returns the helper's result.
                SetPushNotificationSubscriptionStep.b(captured as NotificationSubscriptionType, p1 as BrazeUser)
            }
        }
    }
}
