package app.tripplan.model

import tripplan.legs.BicycleStopLeg
import tripplan.legs.CarpoolLeg2
import tripplan.legs.DocklessVehicleLeg
import tripplan.legs.Leg2
import tripplan.legs.TaxiLeg2
import leg.WalkLeg
import leg.ParkingLeg
import leg.CarLeg
import leg.FerryLeg

import kotlin.reflect.KClass

/** A collection of supported leg types. */
val supportedLegTypes: Set<KClass<out Leg2>> = setOf(
    WalkLeg::class,
    ParkingLeg::class,
    TaxiLeg2::class,
    CarpoolLeg2::class,
    CarLeg::class,
    BicycleStopLeg::class,
    DocklessVehicleLeg::class,
    FerryLeg::class
)
