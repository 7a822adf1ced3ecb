// Stand-in for the recipe CDN (see README.md): serves the sample feed stubs/feed/recipes2.json,
// gzip-compressed as the CDN sends it, at /recipes2.json.gz, and the files under stubs/feed, on
// 127.0.0.1. "{base}" in the feed becomes this server's address, so its photos come from here.
package com.torlera.recipe.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

public class FeedServer {
    static final File FILES = new File("stubs/feed");

    /**
     * Starts a server on a free port of 127.0.0.1.
     * @return its address, for the recipe.api.url setting.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean feed = path.equals("/recipes2.json.gz");
            File file = new File(FILES, feed ? "recipes2.json" : path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (feed) {
                ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
                try (OutputStream gzip = new GZIPOutputStream(gzipped)) {
                    gzip.write(new String(body, StandardCharsets.UTF_8).replace("{base}", base)
                            .getBytes(StandardCharsets.UTF_8));
                }
                body = gzipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return base;
    }
}
