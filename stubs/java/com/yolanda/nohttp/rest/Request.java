/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp.rest): one HTTP request and its parameters.
 * POST sends the parameters form-urlencoded, or as multipart/form-data once a File was added;
 * GET appends them to the URL as a query string. Text is UTF-8 and numbers are sent as
 * String.valueOf(x). The request is carried out by RequestQueue with HttpURLConnection.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds parameters and headers in the order they were added. execute runs on the calling thread:
 * it opens one HttpURLConnection, through the proxy when one is set, with fixed 10-second connect
 * and read timeouts. For POST it writes the body, then reads the answer as UTF-8, from the error
 * stream when the status is 400 or more, and passes that text to parseResponse. Any exception from
 * connecting or parsing is returned inside the Response rather than thrown; the status is -1 when
 * none was read. A status of 400 or more with a body that parses still counts as success.
 */
public abstract class Request<T> {

    private static final int TIMEOUT_MS = 10000;
    private static final String CHARSET = "UTF-8";

    private final String url;
    private final RequestMethod method;
    /** Parameters in the order added; a value is a String or a File. */
    private final List<Object[]> params = new ArrayList<Object[]>();
    private final List<String[]> headers = new ArrayList<String[]>();
    private Proxy proxy;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Turns the answer body into the result type; throwing makes the request fail. */
    protected abstract T parseResponse(String body) throws Exception;

    public void add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, double value) {
        add(key, String.valueOf(value));
    }

    /** A file part: the request is then sent as multipart/form-data, the part named key. */
    public void add(String key, File file) {
        params.add(new Object[]{key, file});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** The connection is opened through this proxy (Proxy.NO_PROXY bypasses any system proxy). */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** Runs the request on the calling (worker) thread. Never returns null. */
    Response<T> execute() {
        HttpURLConnection connection = null;
        int code = -1;
        try {
            boolean get = method == RequestMethod.GET;
            URL target = new URL(get ? urlWithQuery() : url);
            URLConnection opened = proxy == null ? target.openConnection() : target.openConnection(proxy);
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(method.name());
            for (String[] header : headers) {
                if (header[0] != null && header[1] != null) {
                    connection.addRequestProperty(header[0], header[1]);
                }
            }
            if (!get) {
                writeBody(connection);
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readAll(in);
            try {
                return new Response<T>(url, code, parseResponse(body), null);
            } catch (Exception e) {
                return new Response<T>(url, code, null, e);
            }
        } catch (Exception e) {
            return new Response<T>(url, code, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String urlWithQuery() throws IOException {
        if (params.isEmpty()) {
            return url;
        }
        String query = formEncoded();
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    private String formEncoded() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = param[1];
            String text = value instanceof File ? ((File) value).getName() : (String) value;
            sb.append(URLEncoder.encode((String) param[0], CHARSET)).append('=')
                    .append(URLEncoder.encode(text, CHARSET));
        }
        return sb.toString();
    }

    private boolean hasFile() {
        for (Object[] param : params) {
            if (param[1] instanceof File) {
                return true;
            }
        }
        return false;
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        byte[] body;
        if (hasFile()) {
            String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipartBody(boundary);
        } else {
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + CHARSET);
            body = formEncoded().getBytes(CHARSET);
        }
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] param : params) {
            out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
            if (param[1] instanceof File) {
                File file = (File) param[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes(CHARSET));
                out.write(("Content-Type: " + (type == null ? "application/octet-stream" : type)
                        + "\r\n\r\n").getBytes(CHARSET));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n")
                        .getBytes(CHARSET));
                out.write(((String) param[1]).getBytes(CHARSET));
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
