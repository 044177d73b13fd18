/*
 * Stand-in backend (see StubServer): one answer of the stand-in, JSON, text or a file's bytes,
 * always with its Content-Length (the app's audio download needs it).
 */
package com.aldeza.recipes.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class Reply {

    private final int status;
    private final String type;
    private final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Reply json(int status, JsonElement json) {
        return text(status, "application/json; charset=utf-8", json.toString());
    }

    static Reply text(int status, String type, String text) {
        return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    /** The backend's failure answer: {"result":"failure","message":...}. */
    static Reply failure(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("result", "failure");
        json.addProperty("message", message);
        return json(status, json);
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
