package com.cytadex.commons.appdata;

/** Told of each app-data part that loads or fails to load. */
public interface AppDataListener {
    void onPartLoaded(Object part, String partId);

    void onPartLoadFailed(Object reason, String partId);
}
