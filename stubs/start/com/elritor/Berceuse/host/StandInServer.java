package com.elritor.Berceuse.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

/**
 * Stand-in for the promo server and the song server, which can't be had here: one small HTTP
 * server on 127.0.0.1. POST /promo answers with the first promotion of the promotions file whose
 * dates hold today ({status, data}); GET /songs/NAME serves that file of the songs folder.
 */
public class StandInServer {
    private final HttpServer mServer;
    private volatile File mPromotions;
    private final File mSongs;

    public StandInServer(File promotions, File songs) throws IOException {
        mPromotions = promotions;
        mSongs = songs;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/promo", this::promo);
        mServer.createContext("/songs/", this::song);
        mServer.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    /** Another promotions file, or a missing one: the server then answers with an error. */
    public void setPromotions(File promotions) {
        mPromotions = promotions;
    }

    private void promo(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(mPromotions.toPath()), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject().put("status", "none");
            String today = LocalDate.now().toString();
            for (int i = 0; i < all.length(); i++) {
                JSONObject promotion = all.getJSONObject(i);
                if (promotion.getString("start_date").compareTo(today) <= 0 && today.compareTo(promotion.getString("end_date")) <= 0) {
                    answer = new JSONObject().put("status", "ok").put("data", promotion);
                    break;
                }
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private void song(HttpExchange exchange) throws IOException {
        File file = new File(mSongs, exchange.getRequestURI().getPath().substring("/songs/".length()));
        if (file.getParentFile().equals(mSongs) && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "audio/mpeg");
        } else {
            send(exchange, 404, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
