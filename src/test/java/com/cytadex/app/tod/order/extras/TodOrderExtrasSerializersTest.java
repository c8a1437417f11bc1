package com.cytadex.app.tod.order.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import serialization.DataInput;
import serialization.DataOutput;

public class TodOrderExtrasSerializersTest {

    @Test
    public void selectedExtrasComeBackAsTheyWereStored() throws Exception {
        // The null in the middle checks that a null element is stored and returns at its position.
        ArrayList<TodOrderSelectedExtra> selection = new ArrayList<>(
                Arrays.asList(new TodOrderSelectedExtra("bike", 2), null, new TodOrderSelectedExtra("pet", 1)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutput out = new DataOutput(bytes);
        TodOrderExtrasSerializers.todOrderExtraSelectionSerializer.write(selection, out);
        // A null list written after the first value means the reader must consume exactly the
        // first value's bytes.
        TodOrderExtrasSerializers.selectedExtrasListSerializer.write(null, out);
        out.flush();

        DataInput in = new DataInput(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(selection, TodOrderExtrasSerializers.todOrderExtraSelectionSerializer.read(in));
        assertNull(TodOrderExtrasSerializers.selectedExtrasListSerializer.read(in));
    }
}
