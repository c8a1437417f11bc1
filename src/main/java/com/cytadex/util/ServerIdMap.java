package com.cytadex.util;

import com.cytadex.network.model.ServerId;

import java.util.HashMap;

/** Metro entities, or values about them, keyed by their server id. */
public class ServerIdMap<V> extends HashMap<ServerId, V> {
}
