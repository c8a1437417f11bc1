/*
 * Holds one walking step, its text and a distance in metres, and stores it through CODER. CODER
 * writes the text then the distance as an int and reads them back in the same order, accepting
 * only version 0. Equality and hashing both use the text and the distance, so two steps match only
 * when both agree.
 */
package com.cytadex.itinerary.model;

import androidx.annotation.NonNull;

import java.io.IOException;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

/** One step of a walk: what to do, as the server words it, and for how many metres. */
public final class TurnInstruction {

    @NonNull
    public static final ObjectSerializer<TurnInstruction> CODER = new ObjectSerializer<TurnInstruction>(TurnInstruction.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public TurnInstruction read(DataInput source, int version) throws IOException {
            // Arguments are evaluated left to right, so the string is read before the int, the
            // order writeData uses.
            return new TurnInstruction(source.readNonNullString(), source.readInt());
        }

        @Override
        public void writeData(TurnInstruction obj, DataOutput target) throws IOException {
            target.writeNonNullString(obj.text);
            target.writeInt(obj.distance);
        }
    };

    @NonNull
    public final String text;

    /** In metres. */
    public final int distance;

    public TurnInstruction(@NonNull String text, int distance) {
        this.text = text;
        this.distance = distance;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TurnInstruction && ((TurnInstruction) other).text.equals(text) && ((TurnInstruction) other).distance == distance;
    }

    @Override
    public int hashCode() {
        // For example, a text hash of 10 and a distance of 25 give 335, so equal instructions hash
        // alike.
        return text.hashCode() * 31 + distance;
    }

    @Override
    public String toString() {
        return "TurnInstruction{" + text + ", " + distance + "m}";
    }
}
