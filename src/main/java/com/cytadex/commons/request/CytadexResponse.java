package com.cytadex.commons.request;

/** The parsed answer to a request that a screen sends, as its request listener receives it. */
public interface CytadexResponse {
}
