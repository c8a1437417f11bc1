/*
 * Round-trips TermsOfUseInstructions through an Android Parcel and checks that the title, the null
 * subtitle, the linked text with its link, and the terms version 3 come back intact.
 */
package com.cytadex.payment.registration.steps.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.commons.utils.LinkedText;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

import utils.ValuePair;

@RunWith(AndroidJUnit4.class)
public class TermsOfUseInstructionsTest {

    @Test
    public void theTermsWrittenWithTheirTextsVersionAheadComeBackWhole() {
        // The serializer writes the terms text's version itself, then the text's fields; the
        // text's one-argument read takes that version once, and the terms version follows it.
        LinkedText terms = new LinkedText("Read the terms", Collections.singletonList(new ValuePair<>("terms", "https://terms")));
        TermsOfUseInstructions written = new TermsOfUseInstructions(null, "Terms", null, terms, 3);
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Reading must start from position 0, because after writing, the position sits at the end
        // of the data.
        parcel.setDataPosition(0);
        TermsOfUseInstructions read = TermsOfUseInstructions.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Terms", read.title);
        assertNull(read.subtitle);
        assertEquals("Read the terms", read.termsOfUse.text);
        // second is the URL half of the single ValuePair; first is the link key terms.
        assertEquals("https://terms", read.termsOfUse.links.get(0).second);
        assertEquals(3, read.termsVersion);
    }
}
