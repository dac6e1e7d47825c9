/*
 * Stand-in for the currency rates server (https://apim.converter.example/public/currencyexchangerates/v1),
 * which can't be reached here. A small local HTTP server: GET on the rates path with
 * "Authorization: Bearer <JWT>" (HS256, issuer IntegrationTeam, signed with the app's secret, not
 * expired) answers {"quotes":{"USDxxx":rate,...}} from its own rate data (units per US dollar);
 * any other token gets 401. Point the app's setting CURRENCY_URL (prefs UHC_Prefrences) at it.
 * Run: the README's command (port 8091 by default).
 */
package standin;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CurrencyRatesServer {

	public static final String PATH = "/public/currencyexchangerates/v1";
	/** The secret the app signs its tokens with (Utils.downloadCurrencyJSONFile). */
	public static final String APP_SECRET = "YOUR_CLIENT_SECRET";
	private static final String ISSUER = "IntegrationTeam";

	/** ISO code to units per US dollar. */
	private static final Map<String, Double> RATES = new LinkedHashMap<String, Double>();
	static {
		RATES.put("USD", 1.0);
		RATES.put("EUR", 0.9312);
		RATES.put("GBP", 0.7891);
		RATES.put("INR", 83.42);
		RATES.put("JPY", 151.37);
		RATES.put("CNY", 7.2405);
		RATES.put("CHF", 0.9053);
	}

	private final JWTVerifier verifier;
	private HttpServer server;

	/** Accepts tokens signed with this secret. */
	public CurrencyRatesServer(String secret) {
		this.verifier = JWT.require(Algorithm.HMAC256(secret)).withIssuer(ISSUER).build();
	}

	/** Listens on 127.0.0.1 at port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		int status;
		String body;
		if (auth == null || !auth.startsWith("Bearer ")) {
			status = 401;
			body = "{\"error\":\"missing bearer token\"}";
		} else {
			try {
				// checks the HS256 signature, the issuer and the expiry
				verifier.verify(auth.substring("Bearer ".length()).trim());
				status = 200;
				body = quotes();
			} catch (JWTVerificationException e) {
				status = 401;
				body = "{\"error\":\"invalid token\"}";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String quotes() {
		StringBuilder json = new StringBuilder("{\"quotes\":{");
		String separator = "";
		for (Map.Entry<String, Double> rate : RATES.entrySet()) {
			json.append(separator).append("\"USD").append(rate.getKey()).append("\":").append(rate.getValue());
			separator = ",";
		}
		return json.append("}}").toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		CurrencyRatesServer ratesServer = new CurrencyRatesServer(APP_SECRET);
		port = ratesServer.start(port);
		System.out.println("Currency rates stand-in on http://127.0.0.1:" + port + PATH);
	}
}
