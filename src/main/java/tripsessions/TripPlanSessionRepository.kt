package tripsessions

import preferences.TicketingPreferencesRepository

/** The trip planner's session state that outlives one screen, with the ticketing settings in its store. */
interface TripPlanSessionRepository : TicketingPreferencesRepository
