/*
 * Stand-in for the Google Places and Directions web services, which runs and tests here cannot
 * reach: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the requests
 * the app's REST clients and image loader make. Every answer is computed from the request and the
 * invented places in stubs/places/places.json (on the class path), which lie around the centre
 * 40.7580,-73.9855 (Midtown Manhattan); opening hours are read in the file's time zone
 * (America/New_York). Point the app at it with -Dnearmefind.api.root=<apiRoot()>.
 */
package stubs.places;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class PlacesServer {

	private static final int PAGE_SIZE = 20;
	/** Metres: the largest radius, and the reach of rankby=distance. */
	private static final double MAX_DISTANCE = 50000;
	/** Metres per second: driving in town. */
	private static final double SPEED = 30 / 3.6;
	private static final int WEEK = 7 * 1440;
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private static final String[] HEADINGS = {"north", "east", "south", "west"};
	private static final List<String> STOP_WORDS = Arrays.asList("a", "an", "the", "in", "at", "of", "and", "near", "nearby", "around", "me");

	private final HttpServer server;
	private final ExecutorService executor;
	private final String host;
	private final JsonObject data;
	private final ZoneId zone;
	private final Map<String, JsonObject> places = new LinkedHashMap<>();
	private final Map<String, JsonObject> photos = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

	private PlacesServer(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		try (InputStream in = PlacesServer.class.getResourceAsStream("/stubs/places/places.json")) {
			if (in == null) throw new IOException("stubs/places/places.json is not on the class path");
			data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		zone = ZoneId.of(data.get("time_zone").getAsString());
		for (JsonElement e : data.getAsJsonArray("places")) {
			JsonObject p = e.getAsJsonObject();
			places.put(p.get("place_id").getAsString(), p);
			for (JsonElement ph : p.getAsJsonArray("photos")) photos.put(ph.getAsJsonObject().get("photo_reference").getAsString(), ph.getAsJsonObject());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/maps/", this::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "places-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static PlacesServer start(int port) {
		try {
			return new PlacesServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value for nearmefind.api.root, e.g. "http://127.0.0.1:8089/maps/api". */
	public String apiRoot() {
		return host + "/maps/api";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		PlacesServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println(s.apiRoot());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			if (path.equals("/maps/api/place/nearbysearch/json")) sendJson(ex, search(q, true));
			else if (path.equals("/maps/api/place/textsearch/json")) sendJson(ex, search(q, false));
			else if (path.equals("/maps/api/place/details/json")) sendJson(ex, details(q));
			else if (path.equals("/maps/api/directions/json")) sendJson(ex, directions(q));
			else if (path.equals("/maps/api/place/photo")) photo(ex, q);
			else if (path.startsWith("/maps/icons/") && path.endsWith(".png") && iconNames().contains(path.substring(12, path.length() - 4)))
				send(ex, 200, "image/png", png(71, 71, path));
			else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// ---- place/nearbysearch and place/textsearch

	private JsonObject search(Map<String, String> q, boolean nearby) {
		String kind = nearby ? "nearbysearch" : "textsearch";
		// Any non-empty key is accepted in this stub, unlike the Places web service, which checks
		// the key and answers REQUEST_DENIED when it is not valid.
		if (isEmpty(q.get("key"))) return status("REQUEST_DENIED", "This service requires an API key.", "results");
		int offset = 0;
		if (q.containsKey("pagetoken")) {
			String[] token = decodeToken(q.get("pagetoken"));
			if (token == null || !token[0].equals(kind)) return status("INVALID_REQUEST", "Invalid page token.", "results");
			offset = Integer.parseInt(token[1]);
			q = parseQuery(token[2]);
		}
		double[] location = null;
		if (nearby || q.containsKey("location")) {
			location = parseLatLng(q.get("location"));
			if (location == null) return status("INVALID_REQUEST", "Missing or unparsable location.", "results");
		}
		String keyword = q.get("keyword");
		String types = q.containsKey("types") ? q.get("types") : q.get("type");
		boolean byDistance = nearby && "distance".equals(q.get("rankby"));
		double radius = MAX_DISTANCE;
		if (byDistance) {
			if (q.containsKey("radius")) return status("INVALID_REQUEST", "radius must not be included if rankby=distance.", "results");
			if (isEmpty(keyword) && isEmpty(types)) return status("INVALID_REQUEST", "rankby=distance needs a keyword or type.", "results");
		} else if (nearby || q.containsKey("radius")) {
			radius = parseRadius(q.get("radius"));
			if (Double.isNaN(radius)) return status("INVALID_REQUEST", "Missing or unparsable radius.", "results");
		}
		if (!nearby && isEmpty(q.get("query"))) return status("INVALID_REQUEST", "Missing query.", "results");

		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : places.values()) {
			if (location != null && distance(location, point(p)) > radius) continue;
			if (nearby ? matchesNearby(p, keyword, types) : matchesText(p, q.get("query"))) found.add(p);
		}
		final double[] from = location;
		// Results are ordered by rating, then by number of ratings, in this stub; the Places web
		// service ranks by its own prominence measure, of which rating is only one part.
		found.sort(byDistance ? Comparator.comparingDouble(p -> distance(from, point(p)))
				: Comparator.comparingDouble((JsonObject p) -> -p.get("rating").getAsDouble())
						.thenComparingInt(p -> -p.get("user_ratings_total").getAsInt()));
		if (offset >= found.size()) return status("ZERO_RESULTS", null, "results");

		int end = Math.min(offset + PAGE_SIZE, found.size());
		JsonObject answer = new JsonObject();
		answer.add("html_attributions", new JsonArray());
		if (end < found.size()) {
			q.remove("key");
			// The token here is the remaining search itself, so it works at once and pages on
			// until the list ends; the Places web service gives an opaque token that becomes valid
			// only after a short delay and stops after 60 results in all.
			answer.addProperty("next_page_token", encodeToken(kind, end, q));
		}
		JsonArray results = new JsonArray();
		for (JsonObject p : found.subList(offset, end)) results.add(summary(p, nearby));
		answer.add("results", results);
		answer.addProperty("status", "OK");
		return answer;
	}

	/** keyword: a substring of the name or a type; types: '|'-separated, any one. */
	private static boolean matchesNearby(JsonObject p, String keyword, String types) {
		List<String> placeTypes = types(p);
		if (!isEmpty(keyword)) {
			String k = keyword.toLowerCase(Locale.ROOT).trim();
			boolean hit = p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(k);
			for (String t : placeTypes) hit |= t.contains(k) || t.replace('_', ' ').contains(k);
			if (!hit) return false;
		}
		if (!isEmpty(types)) {
			for (String t : types.split("\\|")) if (placeTypes.contains(t.trim())) return true;
			return false;
		}
		return true;
	}

	/** Each word of the query (a plural also as its singular) is found in the name, types or address. */
	private boolean matchesText(JsonObject p, String query) {
		// Text search in this stub only keeps places where every query word, or its singular,
		// appears in the name, types or address; the Places web service reads the query as free
		// text and can return places that contain none of its words.
		String text = (p.get("name").getAsString() + " " + String.join(" ", types(p)).replace('_', ' ') + " " + formattedAddress(p)).toLowerCase(Locale.ROOT);
		for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (w.isEmpty() || STOP_WORDS.contains(w) || text.contains(w)) continue;
			if (w.endsWith("ies") && text.contains(w.substring(0, w.length() - 3) + "y")) continue;
			if (w.endsWith("s") && text.contains(w.substring(0, w.length() - 1))) continue;
			return false;
		}
		return true;
	}

	/** One search result: a nearby result carries the vicinity, a text search result the full address. */
	private JsonObject summary(JsonObject p, boolean nearby) {
		JsonObject r = new JsonObject();
		JsonObject geometry = new JsonObject();
		double[] at = point(p);
		geometry.add("location", latLng(at));
		JsonObject viewport = new JsonObject();
		viewport.add("northeast", latLng(new double[] {at[0] + 0.0013, at[1] + 0.0013}));
		viewport.add("southwest", latLng(new double[] {at[0] - 0.0013, at[1] - 0.0013}));
		geometry.add("viewport", viewport);
		r.add("geometry", geometry);
		// The icon URL points back at this server, which answers with a flat single-colour PNG
		// rather than an icon image from the Places web service.
		r.addProperty("icon", host + "/maps/icons/" + p.get("icon").getAsString() + ".png");
		r.addProperty("name", p.get("name").getAsString());
		if (p.has("hours")) {
			JsonObject hours = new JsonObject();
			hours.addProperty("open_now", openNow(p.get("hours")));
			r.add("opening_hours", hours);
		}
		JsonArray pictures = photos(p, 1);
		if (pictures.size() > 0) r.add("photos", pictures);
		r.addProperty("place_id", p.get("place_id").getAsString());
		if (p.has("price_level")) r.add("price_level", p.get("price_level"));
		r.add("rating", p.get("rating"));
		r.add("types", p.get("types"));
		r.add("user_ratings_total", p.get("user_ratings_total"));
		if (nearby) r.addProperty("vicinity", p.get("street").getAsString() + ", " + data.get("locality").getAsString());
		else r.addProperty("formatted_address", formattedAddress(p));
		return r;
	}

	// ---- place/details

	private JsonObject details(Map<String, String> q) {
		if (isEmpty(q.get("key"))) return status("REQUEST_DENIED", "This service requires an API key.", null);
		String id = q.containsKey("placeid") ? q.get("placeid") : q.get("place_id");
		if (isEmpty(id)) return status("INVALID_REQUEST", "Missing placeid.", null);
		JsonObject p = places.get(id);
		if (p == null) return status("NOT_FOUND", null, null);

		JsonObject r = summary(p, true);
		r.add("address_components", addressComponents(p));
		r.addProperty("formatted_address", formattedAddress(p));
		if (p.has("phone")) {
			String phone = p.get("phone").getAsString();
			r.addProperty("formatted_phone_number", phone);
			r.addProperty("international_phone_number", phone.replaceAll("^\\((\\d+)\\) (\\d+)-(\\d+)$", "+1 $1-$2-$3"));
		}
		if (p.has("hours")) {
			JsonObject hours = r.getAsJsonObject("opening_hours");
			hours.add("periods", periods(p.get("hours")));
			hours.add("weekday_text", weekdayText(p.get("hours")));
		}
		JsonArray pictures = photos(p, 10);
		if (pictures.size() > 0) r.add("photos", pictures);
		JsonArray reviews = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("reviews")) {
			JsonObject review = e.getAsJsonObject().deepCopy();
			review.addProperty("language", "en");
			if (reviews.size() < 5) reviews.add(review);
		}
		if (reviews.size() > 0) r.add("reviews", reviews);
		// The url is built from the hash of the place id in this stub, so it leads to no real
		// listing; the Places web service gives the place's own map page.
		r.addProperty("url", "https://maps.google.com/?cid=" + Integer.toUnsignedString(id.hashCode()));
		// Every place gets the offset of the single zone in places.json at the moment of the
		// request; the Places web service gives the offset for the place's own location.
		r.addProperty("utc_offset", zone.getRules().getOffset(java.time.Instant.now()).getTotalSeconds() / 60);
		if (p.has("website")) r.add("website", p.get("website"));

		JsonObject answer = new JsonObject();
		answer.add("html_attributions", new JsonArray());
		answer.add("result", r);
		answer.addProperty("status", "OK");
		return answer;
	}

	private JsonArray addressComponents(JsonObject p) {
		JsonArray list = new JsonArray();
		String street = p.get("street").getAsString();
		String[] numberRoute = street.matches("\\d+ .*") ? street.split(" ", 2) : new String[] {null, street};
		if (numberRoute[0] != null) list.add(component(numberRoute[0], numberRoute[0], "street_number"));
		list.add(component(numberRoute[1], numberRoute[1], "route"));
		list.add(component(data.get("locality").getAsString(), data.get("locality").getAsString(), "locality", "political"));
		list.add(component(data.get("region_name").getAsString(), data.get("region").getAsString(), "administrative_area_level_1", "political"));
		list.add(component(data.get("country_name").getAsString(), data.get("country_code").getAsString(), "country", "political"));
		list.add(component(p.get("postal_code").getAsString(), p.get("postal_code").getAsString(), "postal_code"));
		return list;
	}

	private static JsonObject component(String longName, String shortName, String... types) {
		JsonObject c = new JsonObject();
		c.addProperty("long_name", longName);
		c.addProperty("short_name", shortName);
		JsonArray t = new JsonArray();
		for (String type : types) t.add(type);
		c.add("types", t);
		return c;
	}

	private String formattedAddress(JsonObject p) {
		return p.get("street").getAsString() + ", " + data.get("locality").getAsString() + ", " + data.get("region").getAsString()
				+ " " + p.get("postal_code").getAsString() + ", " + data.get("country").getAsString();
	}

	private static JsonArray photos(JsonObject p, int max) {
		JsonArray list = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("photos")) {
			if (list.size() == max) break;
			JsonObject src = e.getAsJsonObject();
			JsonObject photo = new JsonObject();
			photo.add("height", src.get("height"));
			JsonArray attributions = new JsonArray();
			attributions.add(src.get("author").getAsString());
			photo.add("html_attributions", attributions);
			photo.add("photo_reference", src.get("photo_reference"));
			photo.add("width", src.get("width"));
			list.add(photo);
		}
		return list;
	}

	// ---- opening hours: "24h", or {"open": "hhmm", "close": "hhmm", "days": "0..6"} (0 = Sunday)

	private boolean openNow(JsonElement hours) {
		if (hours.isJsonPrimitive()) return true;
		JsonObject h = hours.getAsJsonObject();
		ZonedDateTime now = ZonedDateTime.now(zone);
		int week = (now.getDayOfWeek().getValue() % 7) * 1440 + now.getHour() * 60 + now.getMinute();
		int open = minutes(h.get("open").getAsString());
		int length = (minutes(h.get("close").getAsString()) - open + 1440) % 1440;
		if (length == 0) length = 1440;
		for (int day = 0; day < 7; day++) {
			if (h.get("days").getAsString().indexOf('0' + day) >= 0 && (week - day * 1440 - open + WEEK) % WEEK < length) return true;
		}
		return false;
	}

	/** Sunday first; a close at or before the open time falls on the next day; "24h" is one open period without close. */
	private static JsonArray periods(JsonElement hours) {
		JsonArray list = new JsonArray();
		if (hours.isJsonPrimitive()) {
			JsonObject period = new JsonObject();
			period.add("open", dayTime(0, "0000"));
			list.add(period);
			return list;
		}
		JsonObject h = hours.getAsJsonObject();
		String open = h.get("open").getAsString();
		String close = h.get("close").getAsString();
		for (int day = 0; day < 7; day++) {
			if (h.get("days").getAsString().indexOf('0' + day) < 0) continue;
			JsonObject period = new JsonObject();
			period.add("open", dayTime(day, open));
			period.add("close", dayTime(minutes(close) <= minutes(open) ? (day + 1) % 7 : day, close));
			list.add(period);
		}
		return list;
	}

	/** Monday first, e.g. "Monday: 11:30 AM \u2013 11:00 PM", "Monday: Closed", "Monday: Open 24 hours". */
	private static JsonArray weekdayText(JsonElement hours) {
		JsonArray list = new JsonArray();
		DateTimeFormatter format = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
		for (int i = 1; i <= 7; i++) {
			int day = i % 7;
			String text;
			if (hours.isJsonPrimitive()) {
				text = "Open 24 hours";
			} else if (hours.getAsJsonObject().get("days").getAsString().indexOf('0' + day) < 0) {
				text = "Closed";
			} else {
				int open = minutes(hours.getAsJsonObject().get("open").getAsString());
				int close = minutes(hours.getAsJsonObject().get("close").getAsString());
				text = LocalTime.of(open / 60, open % 60).format(format) + " \u2013 " + LocalTime.of(close / 60, close % 60).format(format);
			}
			list.add(DAYS[day] + ": " + text);
		}
		return list;
	}

	private static JsonObject dayTime(int day, String time) {
		JsonObject o = new JsonObject();
		o.addProperty("day", day);
		o.addProperty("time", time);
		return o;
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
	}

	// ---- place/photo and icons

	private void photo(HttpExchange ex, Map<String, String> q) throws IOException {
		// Here a missing key gets a plain-text 403 and any non-empty key is accepted, while the
		// Places web service validates the key.
		if (isEmpty(q.get("key"))) {
			send(ex, 403, "text/plain", "This service requires an API key.".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String ref = q.get("photoreference");
		int maxWidth = parseSize(q.get("maxwidth"));
		int maxHeight = parseSize(q.get("maxheight"));
		if (isEmpty(ref) || maxWidth < 0 || maxHeight < 0 || maxWidth + maxHeight == 0) {
			send(ex, 400, "text/plain", "Needs photoreference and a positive maxwidth or maxheight.".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject photo = photos.get(ref);
		if (photo == null) {
			send(ex, 404, "text/plain", "Unknown photo reference.".getBytes(StandardCharsets.UTF_8));
			return;
		}
		// Scaled down to fit the asked width and/or height, keeping the aspect ratio; never enlarged.
		int width = photo.get("width").getAsInt();
		int height = photo.get("height").getAsInt();
		double scale = 1;
		if (maxWidth > 0) scale = Math.min(scale, maxWidth / (double) width);
		if (maxHeight > 0) scale = Math.min(scale, maxHeight / (double) height);
		// The body here is a PNG of one flat colour at the scaled size, not a photograph as the
		// Places web service returns; 1 pixel is the floor so that a very small maxwidth or
		// maxheight still gives a valid image.
		send(ex, 200, "image/png", png(Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale)), ref));
	}

	/** 0 when absent, -1 when not a positive whole number; at most 1600. */
	private static int parseSize(String s) {
		if (s == null) return 0;
		try {
			int v = Integer.parseInt(s.trim());
			return v >= 1 ? Math.min(v, 1600) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private List<String> iconNames() {
		List<String> names = new ArrayList<>();
		for (JsonObject p : places.values()) names.add(p.get("icon").getAsString());
		return names;
	}

	/** A PNG of one colour derived from the seed. */
	private static byte[] png(int width, int height, String seed) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), (seed.hashCode() & 0x7f7f7f) | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- directions

	/** A town-grid route: along the meridian to the middle latitude, along the parallel, then on to the destination. */
	private JsonObject directions(Map<String, String> q) {
		double[] from = parseLatLng(q.get("origin"));
		double[] to = parseLatLng(q.get("destination"));
		if (from == null || to == null) return status("INVALID_REQUEST", "Missing or unparsable origin or destination (lat,lng).", "routes");
		if (distance(from, to) < 1) return status("ZERO_RESULTS", null, "routes");

		double middle = (from[0] + to[0]) / 2;
		List<double[]> corners = new ArrayList<>();
		corners.add(from);
		for (double[] c : new double[][] {{middle, from[1]}, {middle, to[1]}}) {
			if (distance(corners.get(corners.size() - 1), c) >= 1 && distance(c, to) >= 1) corners.add(c);
		}
		corners.add(to);
		if (corners.size() == 2) corners.add(1, new double[] {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});

		JsonArray steps = new JsonArray();
		List<double[]> all = new ArrayList<>();
		int totalMetres = 0;
		int totalSeconds = 0;
		int lastHeading = -1;
		for (int i = 0; i + 1 < corners.size(); i++) {
			double[] a = corners.get(i);
			double[] b = corners.get(i + 1);
			int metres = (int) Math.round(distance(a, b));
			int seconds = (int) Math.round(metres / SPEED);
			double dLat = b[0] - a[0];
			double dLng = (b[1] - a[1]) * Math.cos(Math.toRadians(a[0]));
			int heading = Math.abs(dLat) >= Math.abs(dLng) ? (dLat > 0 ? 0 : 2) : (dLng > 0 ? 1 : 3);
			JsonObject step = new JsonObject();
			step.add("distance", distanceValue(metres));
			step.add("duration", durationValue(seconds));
			step.add("end_location", latLng(b));
			if (lastHeading < 0) {
				step.addProperty("html_instructions", "Head <b>" + HEADINGS[heading] + "</b>");
			} else if (heading == lastHeading) {
				step.addProperty("html_instructions", "Continue <b>" + HEADINGS[heading] + "</b>");
			} else {
				String turn = (heading - lastHeading + 4) % 4 == 1 ? "right" : "left";
				step.addProperty("html_instructions", "Turn <b>" + turn + "</b> to head <b>" + HEADINGS[heading] + "</b>");
				step.addProperty("maneuver", "turn-" + turn);
			}
			List<double[]> points = new ArrayList<>();
			int parts = Math.max(1, Math.min(20, metres / 150));
			for (int k = 0; k <= parts; k++) points.add(new double[] {a[0] + (b[0] - a[0]) * k / parts, a[1] + (b[1] - a[1]) * k / parts});
			all.addAll(all.isEmpty() ? points : points.subList(1, points.size()));
			JsonObject polyline = new JsonObject();
			polyline.addProperty("points", encodePolyline(points));
			step.add("polyline", polyline);
			step.add("start_location", latLng(a));
			step.addProperty("travel_mode", "DRIVING");
			steps.add(step);
			totalMetres += metres;
			totalSeconds += seconds;
			lastHeading = heading;
		}

		JsonObject leg = new JsonObject();
		leg.add("distance", distanceValue(totalMetres));
		leg.add("duration", durationValue(totalSeconds));
		// Addresses here come only from an invented place within 75 m or else the bare
		// coordinates, whereas the Directions web service geocodes the actual address of each end.
		leg.addProperty("end_address", addressAt(to));
		leg.add("end_location", latLng(to));
		leg.addProperty("start_address", addressAt(from));
		leg.add("start_location", latLng(from));
		leg.add("steps", steps);
		leg.add("via_waypoint", new JsonArray());

		double[] southwest = {90, 180};
		double[] northeast = {-90, -180};
		for (double[] p : all) {
			southwest = new double[] {Math.min(southwest[0], p[0]), Math.min(southwest[1], p[1])};
			northeast = new double[] {Math.max(northeast[0], p[0]), Math.max(northeast[1], p[1])};
		}
		JsonObject bounds = new JsonObject();
		bounds.add("northeast", latLng(northeast));
		bounds.add("southwest", latLng(southwest));
		JsonObject route = new JsonObject();
		route.add("bounds", bounds);
		JsonArray legs = new JsonArray();
		legs.add(leg);
		route.add("legs", legs);
		JsonObject overview = new JsonObject();
		overview.addProperty("points", encodePolyline(all));
		route.add("overview_polyline", overview);

		JsonObject answer = new JsonObject();
		JsonArray waypoints = new JsonArray();
		for (int i = 0; i < 2; i++) {
			JsonObject waypoint = new JsonObject();
			// Every waypoint reports OK here, with no place_id or types, since the ends are always
			// taken as plain coordinates.
			waypoint.addProperty("geocoder_status", "OK");
			waypoints.add(waypoint);
		}
		answer.add("geocoded_waypoints", waypoints);
		JsonArray routes = new JsonArray();
		routes.add(route);
		answer.add("routes", routes);
		answer.addProperty("status", "OK");
		return answer;
	}

	/** The address of a place within 75 m, else the coordinates. */
	private String addressAt(double[] at) {
		JsonObject nearest = null;
		for (JsonObject p : places.values()) {
			if (distance(at, point(p)) <= 75 && (nearest == null || distance(at, point(p)) < distance(at, point(nearest)))) nearest = p;
		}
		return nearest != null ? formattedAddress(nearest) : String.format(Locale.US, "%.6f,%.6f", at[0], at[1]);
	}

	private static JsonObject distanceValue(int metres) {
		JsonObject o = new JsonObject();
		o.addProperty("text", metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0));
		o.addProperty("value", metres);
		return o;
	}

	private static JsonObject durationValue(int seconds) {
		int minutes = Math.max(1, Math.round(seconds / 60f));
		String text = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
		if (minutes >= 60) text = minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + text;
		JsonObject o = new JsonObject();
		o.addProperty("text", text);
		o.addProperty("value", seconds);
		return o;
	}

	/** Google's encoded polyline, written by android-maps-utils' PolyUtil (the app decodes with it too). */
	static String encodePolyline(List<double[]> points) {
		List<LatLng> path = new ArrayList<>();
		for (double[] p : points) path.add(new LatLng(p[0], p[1]));
		return PolyUtil.encode(path);
	}

	// ---- helpers

	private static JsonObject status(String status, String message, String emptyList) {
		JsonObject o = new JsonObject();
		if (emptyList != null) {
			if (emptyList.equals("results")) o.add("html_attributions", new JsonArray());
			o.add(emptyList, new JsonArray());
		}
		if (message != null) o.addProperty("error_message", message);
		o.addProperty("status", status);
		return o;
	}

	private static double[] point(JsonObject p) {
		return new double[] {p.get("lat").getAsDouble(), p.get("lng").getAsDouble()};
	}

	private static List<String> types(JsonObject p) {
		List<String> list = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("types")) list.add(e.getAsString());
		return list;
	}

	private static JsonObject latLng(double[] at) {
		JsonObject o = new JsonObject();
		o.addProperty("lat", at[0]);
		o.addProperty("lng", at[1]);
		return o;
	}

	/** Haversine, in metres. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** "lat,lng", or null when missing or unparsable. */
	private static double[] parseLatLng(String s) {
		if (s == null) return null;
		String[] parts = s.split(",");
		if (parts.length != 2) return null;
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres, capped at 50 km; NaN when missing or not positive. */
	private static double parseRadius(String s) {
		try {
			double r = Double.parseDouble(s.trim());
			return r > 0 ? Math.min(r, MAX_DISTANCE) : Double.NaN;
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** The token carries the search itself: kind, offset and the query (without key and pagetoken). */
	private static String encodeToken(String kind, int offset, Map<String, String> q) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (e.getKey().equals("pagetoken")) continue;
			if (query.length() > 0) query.append('&');
			query.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		String token = kind + "\n" + offset + "\n" + query;
		return Base64.getUrlEncoder().withoutPadding().encodeToString(token.getBytes(StandardCharsets.UTF_8));
	}

	/** kind, offset, query; null when not a token of this server. */
	private static String[] decodeToken(String token) {
		try {
			String[] parts = new String(Base64.getUrlDecoder().decode(token.trim()), StandardCharsets.UTF_8).split("\n", 3);
			return parts.length == 3 && parts[1].matches("\\d{1,6}") ? parts : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private void sendJson(HttpExchange ex, JsonObject body) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
