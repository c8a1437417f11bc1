/*
 * Holds a text and the pairs that mark its links, and carries them in two ways: as an Android
 * Parcel through CREATOR and writeToParcel, and through an ObjectSerializer whose read and
 * writeData handle version 0 only. Both ways use the same layout: the text, then the number of
 * links, then each pair's first and second string. Each writer must stay in step with its reader.
 */
package com.cytadex.commons.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import utils.ValuePair;

/**
 * A text with links: each link pairs the part of the text that is shown as a link with the target
 * that it opens.
 */
public final class LinkedText implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side alone
     * would misread every field after the change.
     */
    public static final Creator<LinkedText> CREATOR = new Creator<LinkedText>() {
        @Override
        public LinkedText createFromParcel(Parcel in) {
            String text = in.readString();
            int count = in.readInt();
            List<ValuePair<String, String>> links = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                links.add(new ValuePair<>(in.readString(), in.readString()));
            }
            return new LinkedText(text, links);
        }

        @Override
        public LinkedText[] newArray(int size) {
            return new LinkedText[size];
        }
    };

    public static final ObjectSerializer<LinkedText> serializer = new ObjectSerializer<LinkedText>(0, LinkedText.class) {
        @Override
        public boolean isVersionSupported(int version) {
            // Version 0 is the only layout read below understands.
            return version == 0;
        }

        @Override
        public LinkedText read(DataInput source, int version) throws IOException {
            String text = source.readString();
            int count = source.readInt();
            List<ValuePair<String, String>> links = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments from left to right, so the first string read becomes
                // the linked part and the second becomes the target, matching writeData.
                links.add(new ValuePair<>(source.readString(), source.readString()));
            }
            return new LinkedText(text, links);
        }

        @Override
        public void writeData(LinkedText obj, DataOutput target) throws IOException {
            target.writeString(obj.text);
            // The count goes before the pairs so that read knows how many pairs to take.
            target.writeInt(obj.links.size());
            for (ValuePair<String, String> link : obj.links) {
                target.writeString(link.first);
                target.writeString(link.second);
            }
        }
    };

    @NonNull
    public final String text;

    /** Each pair holds the linked part of the text and the link's target. */
    @NonNull
    public final List<ValuePair<String, String>> links;

    public LinkedText(@NonNull String text, @NonNull List<ValuePair<String, String>> links) {
        this.text = text;
        // Keeps the list it is given, so later changes the caller makes to that list show up in
        // links.
        this.links = links;
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and an int, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(links.size());
        for (ValuePair<String, String> link : links) {
            dest.writeString(link.first);
            dest.writeString(link.second);
        }
    }
}
