package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;

import java.util.List;

/** A named platform of a stop and the lines that call at it. */
public final class TransitStopPlatform {

    public final String name;

    @NonNull
    public final List<DbEntityRef<TransitLine>> lineRefs;

    public TransitStopPlatform(String name, @NonNull List<DbEntityRef<TransitLine>> lineRefs) {
        this.name = name;
        this.lineRefs = lineRefs;
    }

    @Override
    public String toString() {
        return "TransitStopPlatform{" + name + ", " + lineRefs + "}";
    }
}
