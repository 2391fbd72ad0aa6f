/*
 * Plain stand-in for the app's config and rating-word server (not the real service): a small HTTP
 * server on this machine. It serves the config that it holds (read from a JSON file) at
 * /cgi-bin/android/useslog (and /cgi-bin/config_test/useslog, which the ad SDK asks in debug mode),
 * and the rating word that it holds (read from a text file) at /android/rtword. Both go out in the
 * protocol's encoding, each byte shifted down by 43, which com.ads.config.ConfigCenter and
 * ui/rt/RtSpecialDialog shift back.
 *
 * Start: java -cp target/classes com.standin.server.ConfigServer [port] [config.json] [rtword.txt]
 * (defaults: 8089, stubs/server/config.json, stubs/server/rtword.txt). Tests start it in-process with
 * new ConfigServer(0, configJson, word).start() and read getPort().
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {
    /** The protocol's encoding: each byte is sent shifted down by this much. */
    static final int SHIFT = 43;

    private final HttpServer server;

    public ConfigServer(int port, String configJson, String word) throws IOException {
        byte[] config = configJson.getBytes(StandardCharsets.UTF_8);
        byte[] text = word.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cgi-bin/android/useslog", ex -> reply(ex, config));
        server.createContext("/cgi-bin/config_test/useslog", ex -> reply(ex, config));
        server.createContext("/android/rtword", ex -> reply(ex, text));
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    static byte[] encode(byte[] plain) {
        byte[] out = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            out[i] = (byte) (plain[i] - SHIFT);
        }
        return out;
    }

    private static void reply(HttpExchange exchange, byte[] plain) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = encode(plain);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String configFile = args.length > 1 ? args[1] : "stubs/server/config.json";
        String wordFile = args.length > 2 ? args[2] : "stubs/server/rtword.txt";
        String config = new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8).trim();
        String word = new String(Files.readAllBytes(Paths.get(wordFile)), StandardCharsets.UTF_8).trim();
        ConfigServer server = new ConfigServer(port, config, word).start();
        System.out.println("ConfigServer on 127.0.0.1:" + server.getPort() + " serving " + configFile + " and " + wordFile);
    }
}
