// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file loads the small data files in /standin/*.json (cities, airports and JFK's facts, airlines, the daily
// schedule through JFK, currency rates, attractions, emergency contacts) and holds the shared helpers.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Data {
    private Data() {}

    /** The airport the whole schedule runs through. */
    static final String HUB = "JFK";

    record City(String id, String code, String name, String state, String country, String cc,
                double lat, double lon, ZoneId zone, List<String> tags) {}

    /** facts and climate are present only for the airports that have them (JFK). */
    record Airport(String code, String icao, String title, City city, double lat, double lon,
                   JSONObject facts, double[][] climate) {
        ZoneId zone() { return city.zone(); }
    }

    record Airline(String code, String icao, String name, String url, String phone, String statusUrl,
                   String checkinUrl, String hubTerminal) {}

    /** One daily flight leg; dep and arr are local times at each end. */
    record Leg(Airline airline, String number, Airport from, Airport to, LocalTime dep, LocalTime arr,
               String depTerminal, String depGate, String arrTerminal, String arrGate) {
        String code() { return airline.code() + number; }
    }

    static final Map<String, City> CITIES = new LinkedHashMap<>();
    static final Map<String, Airport> AIRPORTS = new LinkedHashMap<>();
    static final Map<String, Airline> AIRLINES = new LinkedHashMap<>();
    static final List<Leg> LEGS = new ArrayList<>();
    static final Map<String, Double> RATES = new LinkedHashMap<>();
    static final JSONObject CONTACTS;
    static final JSONArray ATTRACTIONS;

    static {
        for (JSONArray c : rows("cities.json")) {
            List<String> tags = new ArrayList<>();
            JSONArray t = c.optJSONArray(9);
            for (int i = 0; t != null && i < t.length(); i++) tags.add(t.optString(i));
            City city = new City(c.optString(0), c.optString(1), c.optString(2), c.optString(3), c.optString(4),
                    c.optString(5), c.optDouble(6), c.optDouble(7), ZoneId.of(c.optString(8)), List.copyOf(tags));
            CITIES.put(city.id(), city);
        }
        JSONObject facts = object("airport-facts.json");
        for (JSONArray a : rows("airports.json")) {
            JSONObject f = facts.optJSONObject(a.optString(0));
            JSONArray cl = f == null ? null : f.optJSONArray("climate");
            double[][] climate = cl == null ? null : new double[cl.length()][];
            for (int i = 0; climate != null && i < cl.length(); i++) {
                climate[i] = new double[] {cl.optJSONArray(i).optDouble(0), cl.optJSONArray(i).optDouble(1)};
            }
            Airport ap = new Airport(a.optString(0), a.optString(1), a.optString(2),
                    require(CITIES.get(a.optString(3)), "city of " + a.optString(0)), a.optDouble(4), a.optDouble(5), f, climate);
            AIRPORTS.put(ap.code(), ap);
        }
        for (JSONArray a : rows("airlines.json")) {
            Airline al = new Airline(a.optString(0), a.optString(1), a.optString(2), a.optString(3), a.optString(4),
                    a.optString(5), a.optString(6), a.optString(7));
            AIRLINES.put(al.code(), al);
        }
        for (JSONArray l : rows("schedule.json")) {
            String what = l.optString(0) + l.optString(1);
            LEGS.add(new Leg(require(AIRLINES.get(l.optString(0)), "airline of " + what), l.optString(1),
                    require(AIRPORTS.get(l.optString(2)), "origin of " + what),
                    require(AIRPORTS.get(l.optString(3)), "destination of " + what),
                    LocalTime.parse(l.optString(4)), LocalTime.parse(l.optString(5)),
                    l.optString(6), l.optString(7), l.optString(8), l.optString(9)));
        }
        JSONObject rates = object("rates.json");
        for (Iterator<String> it = rates.keys(); it.hasNext(); ) {
            String k = it.next();
            RATES.put(k, rates.optDouble(k));
        }
        CONTACTS = object("contacts.json");
        ATTRACTIONS = array("attractions.json");
    }

    // ---------------------------------------------------------------- loading

    private static String text(String name) {
        try (InputStream in = Data.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource /standin/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /standin/" + name, e);
        }
    }

    private static JSONArray array(String name) {
        try {
            return new JSONArray(text(name));
        } catch (JSONException e) {
            throw new IllegalStateException("bad JSON in " + name, e);
        }
    }

    private static JSONObject object(String name) {
        try {
            return new JSONObject(text(name));
        } catch (JSONException e) {
            throw new IllegalStateException("bad JSON in " + name, e);
        }
    }

    /** The rows of a file that holds an array of arrays. */
    private static List<JSONArray> rows(String name) {
        JSONArray a = array(name);
        List<JSONArray> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONArray(i) != null) out.add(a.optJSONArray(i));
        }
        return out;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    private static <T> T require(T value, String what) {
        if (value == null) throw new IllegalStateException("stand-in data: unknown " + what);
        return value;
    }

    // ---------------------------------------------------------------- JSON building (never null)

    /** Builds an object from key/value pairs; a null value leaves its key out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        if (value == null) return o;
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static String num(double v, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    // ---------------------------------------------------------------- look-ups

    static Airport airport(String code) {
        return code == null ? null : AIRPORTS.get(code.trim().toUpperCase(Locale.ROOT));
    }

    /** An airport code gives that airport; a city code (e.g. LON) gives every airport of the city. */
    static List<Airport> resolve(String code) {
        List<Airport> out = new ArrayList<>();
        if (code == null || code.isBlank()) return out;
        String c = code.trim().toUpperCase(Locale.ROOT);
        Airport a = AIRPORTS.get(c);
        if (a != null) {
            out.add(a);
            return out;
        }
        for (Airport ap : AIRPORTS.values()) if (ap.city().code().equals(c)) out.add(ap);
        return out;
    }

    static boolean servesFlights(Airport a) {
        for (Leg l : LEGS) if (l.from() == a || l.to() == a) return true;
        return false;
    }

    // ---------------------------------------------------------------- search

    /** Lower case without accents, so "sao" finds "São". */
    static String fold(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return n.toLowerCase(Locale.ROOT).trim();
    }

    /**
     * How well the typed key matches: 0 exact code, 1 code prefix, 2 name prefix, 3 word prefix, 4 anywhere,
     * -1 no match.
     */
    static int score(String key, List<String> codes, List<String> names) {
        String k = fold(key);
        if (k.isEmpty()) return -1;
        int best = -1;
        for (String c : codes) {
            String f = fold(c);
            if (f.isEmpty()) continue;
            if (f.equals(k)) return 0;
            if (f.startsWith(k)) best = better(best, 1);
        }
        for (String n : names) {
            String f = fold(n);
            if (f.isEmpty()) continue;
            if (f.startsWith(k)) best = better(best, 2);
            else if ((" " + f.replaceAll("[^a-z0-9]+", " ")).contains(" " + k)) best = better(best, 3);
            else if (f.contains(k)) best = better(best, 4);
        }
        return best;
    }

    private static int better(int a, int b) {
        return a < 0 ? b : Math.min(a, b);
    }

    private record Hit<T>(int score, String name, T item) {}

    /** Items matching the key, best match first, then by name; at most limit. */
    static <T> List<T> search(Iterable<T> items, String key, Function<T, List<String>> codes,
                              Function<T, List<String>> names, Function<T, String> sortName, int limit) {
        List<Hit<T>> hits = new ArrayList<>();
        for (T t : items) {
            int s = score(key, codes.apply(t), names.apply(t));
            if (s >= 0) hits.add(new Hit<>(s, fold(sortName.apply(t)), t));
        }
        hits.sort(Comparator.<Hit<T>>comparingInt(Hit::score).thenComparing(Hit::name));
        List<T> out = new ArrayList<>();
        for (Hit<T> h : hits) {
            if (out.size() >= limit) break;
            out.add(h.item());
        }
        return out;
    }

    // ---------------------------------------------------------------- geography

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double km(Airport a, Airport b) {
        return km(a.lat(), a.lon(), b.lat(), b.lon());
    }

    /** A stable small hash (String.hashCode is specified, so this is the same on every JVM). */
    static int hash(String s, int modulo) {
        return Math.floorMod(s.hashCode() * 31 + 17, modulo);
    }
}
