package app.dispatch3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.micromobility.MicroMobilityIntegrationFlow;
import com.cytadex.micromobility.MicroMobilityIntegrationItem;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityIntegrationFlow;
import com.tranzmate.cytadex.protocol.tripplanner.MVMicroMobilityIntegrationItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;

@RunWith(AndroidJUnit4.class)
public class MicroMobilityIntegrationMapperTest {

    @Test
    public void anItemKeepsItsFlowsAndDeepLinkBothWaysAndOneWithoutFlowsIsDropped() {
        MVMicroMobilityIntegrationItem sent = new MVMicroMobilityIntegrationItem("scooters", "S-104",
                List.of(MVMicroMobilityIntegrationFlow.UNLOCK, MVMicroMobilityIntegrationFlow.DEEP_LINK));
        sent.setDeepLink("scooters://ride/S-104");

        MicroMobilityIntegrationItem item = MicroMobilityIntegrationMapper.toIntegrationItem(sent);
        assertEquals(List.of(MicroMobilityIntegrationFlow.UNLOCK, MicroMobilityIntegrationFlow.DEEP_LINK), item.flows);
        assertEquals("scooters", item.deepLink.uri.getScheme());
        assertEquals(sent, MicroMobilityIntegrationMapper.toProtoItem(item));

        assertNull(MicroMobilityIntegrationMapper.toIntegrationItem(
                new MVMicroMobilityIntegrationItem("scooters", "S-104", Collections.emptyList())));
    }
}
