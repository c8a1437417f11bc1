/*
 * Checks how server protocol objects become the app's service alert models. ServiceAlertByIdParser
 * maps the alert in a by-id reply onto its serviceAlert field, and a later reply with no alert
 * sets that field back to null. ServiceAlertMapper turns line alert digests into
 * LineServiceAlertDigest entries and drops any digest whose alert id list is empty.
 */
package app.dordenex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.dordenex.ServiceAlert;
import com.cytadex.dordenex.ServiceStatusCategory;
import com.cytadex.util.TextFormat;
import com.tranzmate.cytadex.protocol.common.MVText;
import com.tranzmate.cytadex.protocol.common.MVTextFormat;
import com.tranzmate.cytadex.protocol.dordeNex.MVAffectedLine;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetServiceAlertByIdResponse;
import com.tranzmate.cytadex.protocol.dordeNex.MVLineAlertDigest;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceAlertDetails;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatus;
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatusCategory;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dordenex.model.ServiceAlertMapper;

public class ServiceAlertByIdParserTest {

    @Test
    public void theRepliedAlertBecomesTheAppsAlertAndNoAlertGivesNull() throws Exception {
        // activeTo is never set, and the preview text is empty. The second affected line has no
        // line group id.
        MVServiceAlertDetails details = new MVServiceAlertDetails()
                .setAlertId("a1")
                .setAgencyId(7)
                .setServiceStatus(new MVServiceStatus().setCategory(MVServiceStatusCategory.Critical).setDesc("Suspended"))
                .setAffectedLines(Arrays.asList(new MVAffectedLine().setName("12").setLineGroupId(40), new MVAffectedLine().setName("X")))
                .setActiveFrom(1_000L)
                .setTitle("Works")
                .setDesc(new MVText().setFormat(MVTextFormat.HTML).setData("<b>closed</b>"))
                .setAlertPreviewText("");
        ServiceAlertByIdParser parser = new ServiceAlertByIdParser();
        // The parser is given only the parsed response, with null for its first argument.
        parser.onResponseParsed(null, new MVGetServiceAlertByIdResponse().setServiceAlert(details));

        ServiceAlert alert = parser.serviceAlert;
        assertEquals("a1", alert.alertId);
        // The protocol category Critical maps to the app's CRITICAL.
        assertEquals(ServiceStatusCategory.CRITICAL, alert.serviceStatus.category);
        assertEquals(1_000L, alert.activeFrom.getTime());
        assertNull(alert.activeTo);
        assertEquals(TextFormat.HTML, alert.desc.format);
        // An empty preview text comes back as null, not as an empty string.
        assertNull(alert.previewText);
        // Group id 40 is wrapped in an id object. The line that had none gets a null id.
        assertEquals(40, alert.affectedLines.get(0).lineGroupId.id);
        assertNull(alert.affectedLines.get(1).lineGroupId);

        // Parsing a second reply overwrites the earlier alert, so a reply without an alert leaves
        // null.
        parser.onResponseParsed(null, new MVGetServiceAlertByIdResponse());
        assertNull(parser.serviceAlert);
    }

    @Test
    public void lineDigestsWithoutAlertIdsAreDropped() {
        MVServiceStatus status = new MVServiceStatus().setCategory(MVServiceStatusCategory.Modified);
        List<LineServiceAlertDigest> digests = ServiceAlertMapper.toLineAlertDigests(Arrays.asList(
                new MVLineAlertDigest().setAffectedLine(new MVAffectedLine().setName("1")).setServiceStatus(status).setAlertIds(Collections.singletonList("a1")),
                new MVLineAlertDigest().setAffectedLine(new MVAffectedLine().setName("2")).setServiceStatus(status).setAlertIds(Collections.emptyList())));
        assertEquals(1, digests.size());
        assertEquals("1", digests.get(0).line.name);
        assertEquals(ServiceStatusCategory.MODIFIED, digests.get(0).serviceStatus.category);
    }
}
