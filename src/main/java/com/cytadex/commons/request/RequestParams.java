package com.cytadex.commons.request;

import java.util.LinkedHashMap;

/** The query parameters of a request, by name, in the order they were added. */
public class RequestParams extends LinkedHashMap<String, Object> {
}
