/*
 * Turns the checked radio button into a class level and stores it on the activity's view model.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.widget.RadioGroup
import com.cytadex.ticketing.zalririx.model.ZalririxClassLevel

class ZalririxClassLevelListener(val activity: ZalririxAdditionalOptionsActivity) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any id other than the two class buttons falls back to second class
        val level: ZalririxClassLevel =
            if (checkedId == R.id.first_class) {
                ZalririxClassLevel.FIRST
            } else if (checkedId == R.id.second_class) {
                ZalririxClassLevel.SECOND
            } else {
                ZalririxClassLevel.SECOND
            }

        // Runs on every checked change. clearCheck reports id -1, so clearing the group sets
        // second class.
        activity.viewModel.setClassLevel(level)
    }
}
