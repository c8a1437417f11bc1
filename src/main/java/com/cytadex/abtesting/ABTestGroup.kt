package com.cytadex.abtesting

/** The group of an A/B test that the configuration puts the user in; CONTROL is outside the test. */
enum class ABTestGroup {
    CONTROL,
    GROUP_A,
    GROUP_B,
    GROUP_C,
    GROUP_D,
}
