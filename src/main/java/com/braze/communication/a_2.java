/*
 * Connects an HTTP request and returns its body stream, unzipping it when the server declares gzip
 * encoding. Any status outside the 2xx range throws an exception naming the code and URL.
 */
package com.braze.communication;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public final class a_2 {
    public static final FilterInputStream a(HttpURLConnection connection) throws com.braze.exceptions.a_2, IOException {
        int i = b_2.b;
        connection.connect();
        int responseCode = connection.getResponseCode();
        // Integer division accepts every code from 200 to 299.
        if (responseCode / 100 == 2) {
            String contentEncoding = connection.getContentEncoding();
            // Any other or missing encoding yields a buffered stream of the raw body.
            return "gzip".equalsIgnoreCase(contentEncoding) ? new GZIPInputStream(connection.getInputStream()) : new BufferedInputStream(connection.getInputStream());
        }
        StringBuilder sb = new StringBuilder("Bad HTTP response code from Braze: [");
        sb.append(responseCode);
        sb.append("] to url: ");
        sb.append(connection.getURL());
        throw new com.braze.exceptions.a_2(sb.toString());
    }
}
