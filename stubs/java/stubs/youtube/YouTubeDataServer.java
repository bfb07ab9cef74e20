/*
 * Local stand-in for Google's YouTube Data API v3 server. It answers GET youtube/v3/search, as
 * YoutubeDao sends it (part=snippet), from a JSON data file (stubs/data/youtube.json), on loopback only.
 */
package stubs.youtube;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouTubeDataServer {

    private static final JsonFactory JSON = new JsonFactory();

    /** One search result: a channel, or a video with its channel. */
    private static class Item {
        String type, id, channelId, channelTitle, title, description, publishedAt, thumbnail;
        long time;
    }

    private final List<Item> items = new ArrayList<>();
    private HttpServer server;

    /** Reads {"channels":[{id, title, description, thumbnail, videos:[{videoId, title, description, publishedAt, thumbnail}]}]}. */
    @SuppressWarnings("unchecked")
    public YouTubeDataServer(File dataFile) throws IOException {
        JsonParser parser = JSON.createParser(dataFile);
        Map<String, Object> root;
        try {
            parser.nextToken();
            root = (Map<String, Object>) read(parser);
        } finally {
            parser.close();
        }
        for (Object c : (List<Object>) root.get("channels")) {
            Map<String, Object> channel = (Map<String, Object>) c;
            Item item = new Item();
            item.type = "channel";
            item.id = item.channelId = (String) channel.get("id");
            item.title = item.channelTitle = (String) channel.get("title");
            item.description = (String) channel.get("description");
            item.thumbnail = (String) channel.get("thumbnail");
            items.add(item);
            for (Object v : (List<Object>) channel.get("videos")) {
                Map<String, Object> video = (Map<String, Object>) v;
                Item videoItem = new Item();
                videoItem.type = "video";
                videoItem.id = (String) video.get("videoId");
                videoItem.channelId = item.channelId;
                videoItem.channelTitle = item.title;
                videoItem.title = (String) video.get("title");
                videoItem.description = (String) video.get("description");
                videoItem.publishedAt = (String) video.get("publishedAt");
                videoItem.time = OffsetDateTime.parse(videoItem.publishedAt).toInstant().toEpochMilli();
                videoItem.thumbnail = (String) video.get("thumbnail");
                items.add(videoItem);
            }
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // No API key or token is checked here, while the YouTube Data API rejects
                    // search requests that carry neither.
                    send(exchange, search(params(exchange.getRequestURI().getRawQuery())));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** The root URL for YouTube.Builder.setRootUrl, e.g. "http://127.0.0.1:8123/". */
    public String getRootUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private byte[] search(Map<String, String> params) throws IOException {
        String type = params.get("type");
        // A missing maxResults throws here and the exchange closes with no reply, whereas the API
        // defaults to 5 and caps values at 50.
        int max = Integer.parseInt(params.get("maxResults"));
        String channelId = params.get("channelId");
        String q = params.get("q");
        String[] words = q == null ? new String[0] : q.toLowerCase(Locale.ROOT).trim().split("\\s+");

        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            // Without a type parameter nothing matches here, whereas the API then searches videos,
            // channels and playlists alike.
            if (!item.type.equals(type) || channelId != null && !channelId.equals(item.channelId)) {
                continue;
            }
            // Video results ignore q here, unlike the API, which searches video text.
            if (type.equals("video")) {
                found.add(item);
            } else {
                String text = (item.title + " " + item.description).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    found.add(item);
                }
            }
        }
        // Only order=date sorts; otherwise results keep data-file order, whereas the API defaults
        // to relevance.
        if ("date".equals(params.get("order"))) {
            Collections.sort(found, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return Long.compare(b.time, a.time);
                }
            });
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonGenerator g = JSON.createGenerator(out);
        g.writeStartObject();
        g.writeStringField("kind", "youtube#searchListResponse");
        // No nextPageToken or pageInfo is written, unlike the API, so every search is one page.
        g.writeArrayFieldStart("items");
        for (Item item : found.subList(0, Math.min(max, found.size()))) {
            g.writeStartObject();
            g.writeStringField("kind", "youtube#searchResult");
            g.writeObjectFieldStart("id");
            g.writeStringField("kind", "youtube#" + item.type);
            g.writeStringField(item.type + "Id", item.id);
            g.writeEndObject();
            g.writeObjectFieldStart("snippet");
            // Channel results carry no publishedAt here, though the API gives it for channels too.
            if (item.publishedAt != null) {
                g.writeStringField("publishedAt", item.publishedAt);
            }
            g.writeStringField("channelId", item.channelId);
            g.writeStringField("title", item.title);
            g.writeStringField("description", item.description);
            g.writeObjectFieldStart("thumbnails");
            // Only the default thumbnail is written; the API also returns medium and high.
            g.writeObjectFieldStart("default");
            g.writeStringField("url", item.thumbnail);
            g.writeEndObject();
            g.writeEndObject();
            g.writeStringField("channelTitle", item.channelTitle);
            g.writeEndObject();
            g.writeEndObject();
        }
        g.writeEndArray();
        g.writeEndObject();
        g.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Decodes a raw query string. */
    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Reads the JSON value at the parser's current token into maps, lists and strings. */
    private static Object read(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
            Map<String, Object> map = new LinkedHashMap<>();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                parser.nextToken();
                map.put(name, read(parser));
            }
            return map;
        }
        if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
            List<Object> list = new ArrayList<>();
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                list.add(read(parser));
            }
            return list;
        }
        return parser.getText();
    }

    /** Args: data file, port (0 or none: a free port). Prints the root URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: YouTubeDataServer <data file> [port]");
            System.exit(2);
        }
        YouTubeDataServer server = new YouTubeDataServer(new File(args[0]));
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.getRootUrl());
    }
}
