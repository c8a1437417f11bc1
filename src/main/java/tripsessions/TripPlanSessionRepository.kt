package tripsessions

/** The trip planner's session state that outlives one screen. */
interface TripPlanSessionRepository
