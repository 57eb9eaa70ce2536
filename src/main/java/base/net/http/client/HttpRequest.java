/*
 * Collects form fields with chained params calls and, on execute, POSTs them UTF-8 encoded from a
 * new thread named by tag. The body of a 200 reply goes to the adapter's reply. Any IOException or
 * RuntimeException, including one that reply throws while parsing, goes to the adapter's fail
 * instead. The thread reads form while it posts, so every params call has to come before execute.
 */
package base.net.http.client;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A form-encoded POST to the backend, made by UserSession.request: chain params, then execute.
 */
public class HttpRequest {

    /**
     * Used for both the connect and the read, so each phase may wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15_000;

    private final String url;
    private final String tag;
    private final StringBuilder form = new StringBuilder();

    HttpRequest(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public HttpRequest params(String name, int value) {
        return params(name, String.valueOf(value));
    }

    public HttpRequest params(String name, long value) {
        return params(name, String.valueOf(value));
    }

    /**
     * A null value is sent empty.
     */
    public HttpRequest params(String name, String value) {
        // The separator goes only between pairs: a=1 followed by b=null builds a=1&b=.
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(Uri.encode(name)).append('=').append(Uri.encode(value == null ? "" : value));
        return this;
    }

    /**
     * Sends the request on a thread of its own; the adapter hands the reply, or the failure, to
     * its callback on the main thread.
     */
    public void execute(HttpAdapter<?> adapter) {
        new Thread(() -> {
            try {
                // A JSONException from an unparsable or empty body is caught below as well, and it
                // reaches the callback as NO_ANSWER.
                adapter.reply(post());
            } catch (IOException | RuntimeException e) {
                adapter.fail(e);
            }
        }, tag).start();
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any other status, even another 2xx, fails without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and failure alike, once the body is read or the error is thrown.
            connection.disconnect();
        }
    }
}
