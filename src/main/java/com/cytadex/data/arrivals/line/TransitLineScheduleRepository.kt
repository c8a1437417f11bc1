package com.cytadex.data.arrivals.line

/**
 * The schedules of transit lines at their stops (the component binds it as the arrivals line
 * repository). No caller reads a member of it yet.
 */
interface TransitLineScheduleRepository
