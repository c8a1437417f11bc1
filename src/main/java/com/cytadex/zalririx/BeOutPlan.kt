/*
 * Either no BeOut is planned, or one is planned at a time with an abort callback.
 */
package com.cytadex.zalririx

sealed interface BeOutPlan {
    data object NotPlanned : BeOutPlan
    data class Planned(val at: Long, val abort: () -> Unit) : BeOutPlan
}
