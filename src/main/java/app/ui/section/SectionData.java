/*
 * Holder pairing a non-null section title with its list of items; only the title is null-checked
 * at construction.
 */
package app.ui.section;

import androidx.annotation.NonNull;

import util.Preconditions2;

import java.util.ArrayList;

public final class SectionData {

    @NonNull
    public final String sectionTitle;

    @NonNull
    public final ArrayList items;

    public SectionData(@NonNull String sectionTitle, @NonNull ArrayList items) {
        Preconditions2.checkNotNull(sectionTitle, "sectionTitle");
        this.sectionTitle = sectionTitle;
        this.items = items;
    }
}
