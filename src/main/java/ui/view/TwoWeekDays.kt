/*
 * Holds a fixed fourteen-entry list of Monday through Sunday repeated twice, so starting at any
 * weekday in the first half, seven consecutive entries stay within bounds.
 */
package ui.view

import java.time.DayOfWeek

object TwoWeekDays {

    /** Monday to Sunday, twice in a row. */
    val weekCycle = listOf(
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
        DayOfWeek.SATURDAY,
        DayOfWeek.SUNDAY,
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
        DayOfWeek.SATURDAY,
        DayOfWeek.SUNDAY
    )

}
