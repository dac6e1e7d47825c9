// Stand-in for the retired places and weather web services that Timezone's GetAddressTask calls
// (outside hosts that can't be reached here): a small local HTTP server answering, from its own
// data, GET /v1/places.q(<locality>,<countryCode>) with the place's woeid and
// GET /forecastrss?w=<woeid>&u=c with its current temperature in degrees Celsius.
// Run: the README's command (port 8090 by default); point the PLACES_BASE_URL / WEATHER_BASE_URL
// settings at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlacesWeatherServer {

    /** "locality,CC" (lower case) -> woeid. */
    private static final Map<String, String> PLACES = new HashMap<>();
    /** woeid -> temperature in degrees Celsius. */
    private static final Map<String, Integer> TEMPS = new HashMap<>();

    static {
        place("Bangalore,IN", "2295420", 23);
        place("Kolkata,IN", "2295386", 29);
        place("London,GB", "44418", 11);
        place("New York,US", "2459115", 8);
        place("Tokyo,JP", "1118370", 16);
        place("Paris,FR", "615702", 13);
        place("Berlin,DE", "638242", 9);
        place("Sydney,AU", "1105779", 22);
    }

    private static void place(String key, String woeid, int celsius) {
        PLACES.put(key.toLowerCase(Locale.ROOT), woeid);
        TEMPS.put(woeid, celsius);
    }

    private final HttpServer server;

    /** Starts listening on 127.0.0.1 at the given port (0 picks a free one). */
    public PlacesWeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::places);
        server.createContext("/forecastrss", this::weather);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new PlacesWeatherServer(port);
        System.out.println("Places/weather stand-in on http://127.0.0.1:" + port);
    }

    /** An unknown place gives an empty list, so no woeid. */
    private void places(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int open = path.indexOf("places.q("), close = path.lastIndexOf(')');
        String woeid = open < 0 || close < open ? null
                : PLACES.get(path.substring(open + 9, close).trim().toLowerCase(Locale.ROOT));
        send(ex, "<places xmlns=\"http://where.yahooapis.com/v1/schema.rng\">"
                + (woeid == null ? "" : "<place><woeid>" + woeid + "</woeid></place>") + "</places>");
    }

    /** An unknown woeid gives a feed with no condition, so no temperature. */
    private void weather(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0)
                q.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        Integer c = TEMPS.get(q.get("w"));
        String condition = "";
        if (c != null) {
            condition = "<yweather:condition text=\"Fair\" code=\"34\" temp=\"" + c + "\"/>";
        }
        send(ex, "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">"
                + "<channel><item>" + condition + "</item></channel></rss>");
    }

    private static void send(HttpExchange ex, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
