package com.cytadex.feature.settings.about.acknowledgement

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.sanjuan.redtulum.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The acknowledgements screen asks the server for the metro's acknowledgements, and shows the read error the stand-in server gives. */
@RunWith(AndroidJUnit4::class)
class AcknowledgementActivityTest {

    @Test
    fun theScreenShowsTheServersErrorWhenItHasNoAcknowledgements() = withUserInMetro { app ->
        val activity = Robolectric.buildActivity(AcknowledgementActivity::class.java).setup().get()
        awaitText(activity, app.getString(R.string.response_read_error_message))
    }
}
