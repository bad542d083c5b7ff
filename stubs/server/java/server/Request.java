package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the app sends it: the query's pairs as they stand (an upload puts its fields there unencoded), a
 * form body's pairs URL-decoded, and a multipart body's file parts in their order.
 */
class Request {

    /** One file part of a multipart body. */
    static class Part {
        final String name;
        final String filename;
        final byte[] content;

        Part(String name, String filename, byte[] content) {
            this.name = name;
            this.filename = filename;
            this.content = content;
        }
    }

    final String method;
    final String scheme;
    final String host;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();

    Request(String method, String scheme, String host, String path, String query, String contentType, byte[] body)
            throws UnsupportedEncodingException {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path == null ? "/" : path;
        pairs(query, false);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            pairs(new String(body, StandardCharsets.ISO_8859_1), true);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()), body);
        }
    }

    private void pairs(String text, boolean decode) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(decode ? URLDecoder.decode(key, "UTF-8") : key, decode ? URLDecoder.decode(value, "UTF-8") : value);
        }
    }

    private void multipart(String boundary, byte[] body) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            // Every part of the body lands here, a plain text field too (its filename is then
            // null), and none of them goes into params; PHP, which the api.php actions run on,
            // would put such text fields in $_POST instead.
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"), content));
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String mark = " " + name + "=\"";
        int at = headers.indexOf(mark);
        return at < 0 ? null : headers.substring(at + mark.length(), headers.indexOf('"', at + mark.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
