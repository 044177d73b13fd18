/*
 * Stand-in backend (see StubServer): one request as the stand-in reads it, with the form fields
 * of the query and of a form-encoded body.
 */
package com.aldeza.recipes.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Call {

    final String method;
    /** "http" or "https". */
    final String scheme;
    /** The host that the client asked for: from an absolute request URI (proxy form) or Host. */
    final String host;
    final String path;
    /** The query's fields, then the body's: a body field wins over a query field of its name. */
    final Map<String, String> params;

    private Call(String method, String scheme, String host, String path, Map<String, String> params) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
    }

    static Call read(HttpExchange exchange, String scheme) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            decodeForm(uri.getRawQuery().getBytes(StandardCharsets.ISO_8859_1), null, params);
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, charsetOf(type), params);
        }
        return new Call(exchange.getRequestMethod(), scheme, host.toLowerCase(Locale.ROOT), uri.getPath(), params);
    }

    /** The field's value, "" when it is absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The field as a whole number, or null when it is absent, empty or not a number. */
    Long number(String name) {
        try {
            return Long.valueOf(param(name).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Charset charsetOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                try {
                    return Charset.forName(p.substring(8).replace("\"", ""));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Decodes name=value pairs. Without a declared charset the bytes are read as UTF-8 when they
     * are valid UTF-8 (OkHttp, Volley) and as ISO-8859-1 otherwise (HttpClient's form default).
     */
    private static void decodeForm(byte[] form, Charset charset, Map<String, String> into) {
        for (String pair : new String(form, StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(unescape(name, charset), unescape(value, charset));
        }
    }

    private static String unescape(String text, Charset charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '+') {
                bytes.write(' ');
            } else if (ch == '%' && isHex(text, i + 1) && isHex(text, i + 2)) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(ch);
            }
        }
        byte[] raw = bytes.toByteArray();
        if (charset != null) {
            return new String(raw, charset);
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw)).toString();
        } catch (CharacterCodingException e) {
            return new String(raw, StandardCharsets.ISO_8859_1);
        }
    }

    private static boolean isHex(String text, int i) {
        return i < text.length() && Character.digit(text.charAt(i), 16) >= 0;
    }
}
