/*
 * Checks that starting the test application has given the image coders that application as their
 * context, and that the converter maps the bus-station drawable to its protocol image value.
 */
package com.cytadex.image;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.CytadexAppApplication;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.clientimages.MVClientImage;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AndroidJUnit4.class)
public class ImageCodersTest {

    @Test
    public void theApplicationsStartSetsUpTheImageCodersThatResolveAResourceToItsProtocolImage() {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        assertEquals(app, ImageCoders.getInstance().context);
        // The drawable's resource id resolves to the protocol enum's integer value.
        assertEquals(MVClientImage.UI_BUS_STOP_S.getValue(), ImageConverter.resolveId(R.drawable.img_general_station_bus));
    }
}
