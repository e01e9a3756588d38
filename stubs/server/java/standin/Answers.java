// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file computes the airport, timetable, search, schedule, currency, contacts and attractions answers.
package standin;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Data.Airline;
import standin.Data.Airport;
import standin.Data.City;
import standin.Data.Leg;
import standin.Flights.Trip;

import static standin.Data.obj;
import static standin.Data.put;

final class Answers {
    private Answers() {}

    static final int SEARCH_LIMIT = 25;

    static String q(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    static int intParam(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q(q, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- rpc/v2/getAirport.php

    /** The asked airport (key=IATA) with its facts and the weather computed for now. */
    static String airport(Map<String, String> q) {
        Airport a = Data.airport(q(q, "key"));
        JSONArray out = new JSONArray();
        if (a == null) return out.toString();
        City c = a.city();
        JSONObject f = a.facts() == null ? new JSONObject() : a.facts();
        JSONObject o = obj(
                "s_code", a.code(), "s_icao_code", a.icao(), "s_title", a.title(),
                "s_address", f.optString("address", c.name() + ", " + c.state() + ", " + c.country()),
                "phone", f.optString("phone"), "s_email", f.optString("email"), "s_url", f.optString("url"),
                "facebook", f.optString("facebook"), "twitter", f.optString("twitter"), "wiki", f.optString("wiki"),
                "s_wiki_extract", f.optString("extract"), "s_founded_date", f.optString("founded"),
                "passengers", f.optString("passengers"), "aircrafts", f.optString("aircrafts"),
                "cargo", f.optString("cargo"), "hasfoodshoplist", false, "has_timetable", Data.servesFlights(a),
                "foodshops_url", f.optString("foodshops"), "s_lounge_url", f.optString("lounges"));
        cityKeys(o, a);
        weather(o, a);
        out.put(o);
        return out.toString();
    }

    /** The s_city... keys shared by airport, timetable and search answers. */
    static JSONObject cityKeys(JSONObject o, Airport a) {
        City c = a.city();
        return putAll(o, "s_cityid", c.id(), "s_city", c.name(), "s_state", c.state(),
                "s_country", c.country(), "s_countrycode", c.cc(), "s_latitude", Data.num(a.lat(), 4),
                "s_longitude", Data.num(a.lon(), 4), "s_timezone", c.zone().getId());
    }

    static JSONObject putAll(JSONObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Weather now at the airport: the day's high and low come from the monthly normals (JFK) or from a
     * latitude rule, the hour gives the temperature, and the date picks the sky.
     */
    static void weather(JSONObject o, Airport a) {
        ZonedDateTime now = ZonedDateTime.now(StandInServer.clock()).withZoneSameInstant(a.zone());
        double high, low;
        double[][] cl = a.climate();
        if (cl != null && cl.length == 12) {
            // Normals are for mid-month; interpolate between the two nearest months.
            double m = now.getMonthValue() - 1 + (now.getDayOfMonth() - 15) / 30.0;
            int m0 = Math.floorMod((int) Math.floor(m), 12), m1 = (m0 + 1) % 12;
            double w = m - Math.floor(m);
            high = cl[m0][0] * (1 - w) + cl[m1][0] * w;
            low = cl[m0][1] * (1 - w) + cl[m1][1] * w;
        } else {
            double lat = a.lat();
            double mean = 28 - 0.1 * Math.abs(lat) - 0.004 * lat * lat;
            double swing = 0.4 * Math.abs(lat);
            double season = Math.cos(2 * Math.PI * (now.getDayOfYear() - 200) / 365.0) * (lat >= 0 ? 1 : -1);
            high = mean + swing * season / 2 + 4;
            low = high - 8;
        }
        String[][] skies = {
            {"800", "Clear", "clear sky", "01"}, {"801", "Clouds", "few clouds", "02"},
            {"802", "Clouds", "scattered clouds", "03"}, {"804", "Clouds", "overcast clouds", "04"},
            {"500", "Rain", "light rain", "10"}, {"600", "Snow", "light snow", "13"}};
        int h = Data.hash(a.code() + now.toLocalDate(), 100);
        int sky = h < 35 ? 0 : h < 55 ? 1 : h < 70 ? 2 : h < 85 ? 3 : 4;
        if (sky == 4 && high < 2) sky = 5;
        if (sky >= 3) high -= 2;
        double hour = now.getHour() + now.getMinute() / 60.0;
        double temp = low + (high - low) * (0.5 - 0.5 * Math.cos(2 * Math.PI * (hour - 4) / 24));
        boolean day = now.getHour() >= 6 && now.getHour() < 20;
        putAll(o, "temp", Data.num(temp, 1), "tempMin", Data.num(low, 1), "tempMax", Data.num(high, 1),
                "icon", skies[sky][3] + (day ? "d" : "n"), "weatherCode", skies[sky][0],
                "weatherTitle", skies[sky][1], "weatherDesc", skies[sky][2]);
    }

    // ---------------------------------------------------------------- rpc/v2/timetable.php

    /** Today's arrivals or departures at the airport (local day), ordered by scheduled time. */
    static String timetable(Map<String, String> q) {
        Airport a = Data.airport(q(q, "iata"));
        String type = q(q, "type").toLowerCase(Locale.ROOT);
        if (a == null || !(type.equals("arrival") || type.equals("departure"))) return "[]";
        boolean arrivals = type.equals("arrival");
        LocalDate today = Flights.today(a);
        List<Trip> trips = new ArrayList<>();
        for (Leg l : Data.LEGS) {
            if (!arrivals && l.from() == a) trips.add(new Trip(l, today));
            if (arrivals && l.to() == a) {
                for (LocalDate d = today.minusDays(2); !d.isAfter(today); d = d.plusDays(1)) {
                    Trip t = new Trip(l, d);
                    if (t.arr.toLocalDate().equals(today)) trips.add(t);
                }
            }
        }
        if (trips.isEmpty()) return "[]";
        trips.sort(Comparator.comparing((Trip t) -> arrivals ? t.arr.toLocalDateTime() : t.dep.toLocalDateTime())
                .thenComparing(t -> t.leg.code()));
        Instant now = Flights.now();
        JSONArray out = new JSONArray();
        for (Trip t : trips) out.put(flight(t, now, Flights.LOCAL_MS));
        return out.toString();
    }

    /** A dated flight in the timetable shape (both ends, airline, flight), times written with f. */
    static JSONObject flight(Trip t, Instant now, DateTimeFormatter f) {
        Leg l = t.leg;
        ZonedDateTime off = t.depEst().plusMinutes(15), on = t.arrEst().minusMinutes(8);
        JSONObject dep = obj("iataCode", l.from().code(), "s_title", l.from().title(), "terminal", l.depTerminal(),
                "gate", l.depGate(), "scheduledTime", Flights.local(t.dep, f), "estimatedTime", Flights.local(t.depEst(), f),
                "actualTime", passed(t.depEst(), now, f), "estimatedRunway", Flights.local(off, f), "actualRunway", passed(off, now, f));
        JSONObject arr = obj("iataCode", l.to().code(), "s_title", l.to().title(), "terminal", l.arrTerminal(),
                "gate", l.arrGate(), "baggage", t.baggage(), "scheduledTime", Flights.local(t.arr, f),
                "estimatedTime", Flights.local(t.arrEst(), f), "actualTime", passed(t.arrEst(), now, f),
                "estimatedRunway", Flights.local(on, f), "actualRunway", passed(on, now, f));
        return obj("status", t.status(now), "departure", cityKeys(dep, l.from()), "arrival", cityKeys(arr, l.to()),
                "airline", obj("name", l.airline().name(), "iataCode", l.airline().code()),
                "flight", obj("number", l.number(), "iataNumber", l.code()));
    }

    /** The time if it has passed, else "". */
    private static String passed(ZonedDateTime t, Instant now, DateTimeFormatter f) {
        return now.isBefore(t.toInstant()) ? "" : Flights.local(t, f);
    }

    // ---------------------------------------------------------------- searches

    /** rpc/v2/searchairline.php: airlines whose code, ICAO code or name matches key. */
    static String airlines(Map<String, String> q) {
        JSONArray out = new JSONArray();
        for (Airline a : Data.search(Data.AIRLINES.values(), q(q, "key"), x -> List.of(x.code(), x.icao()),
                x -> List.of(x.name()), Airline::name, SEARCH_LIMIT)) {
            out.put(obj("s_airline_code", a.code(), "s_airline_name", a.name(), "s_icao_code", a.icao(),
                    "s_url", a.url(), "s_phone", a.phone(), "s_flight_status_url", a.statusUrl(),
                    "s_web_checkin_url", a.checkinUrl()));
        }
        return out.toString();
    }

    /** rpc/getairportfromcodes.php: airports whose code, ICAO code, name or city matches key. */
    static String airports(Map<String, String> q) {
        JSONArray out = new JSONArray();
        for (Airport a : Data.search(Data.AIRPORTS.values(), q(q, "key"), x -> List.of(x.code(), x.icao()),
                x -> List.of(x.title(), x.city().name()), Airport::title, SEARCH_LIMIT)) {
            out.put(cityKeys(obj("s_code", a.code(), "s_icao_code", a.icao(), "s_title", a.title()), a));
        }
        return out.toString();
    }

    private static List<City> cities(Map<String, String> q) {
        return Data.search(Data.CITIES.values(), q(q, "key"), c -> List.of(c.code()),
                c -> List.of(c.name()), City::name, SEARCH_LIMIT);
    }

    /** rpc/v2/getCities.php: cities (for hotels and cars) whose code or name matches key. */
    static String citiesForTrips(Map<String, String> q) {
        JSONArray out = new JSONArray();
        for (City c : cities(q)) {
            out.put(obj("city", c.name(), "cityid", c.id(), "state", c.state(), "country", c.country(),
                    "countrycode", c.cc(), "latitude", Data.num(c.lat(), 4), "longitude", Data.num(c.lon(), 4)));
        }
        return out.toString();
    }

    /** rpc/v2/getv2cities.php: cities (for the world clock) whose code or name matches key. */
    static String citiesForClock(Map<String, String> q) {
        JSONArray out = new JSONArray();
        for (City c : cities(q)) {
            out.put(obj("title", c.name(), "iata", c.code(), "cityid", c.id(), "state", c.state(),
                    "country", c.country(), "countrycode", c.cc(), "latitude", Data.num(c.lat(), 4),
                    "longitude", Data.num(c.lon(), 4), "timezone", c.zone().getId()));
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- currency, contacts, attractions

    /** rpc/v2/getcurrency.php: every rate against EUR = 1. */
    static String currency(Map<String, String> q) {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Double> e : Data.RATES.entrySet()) {
            double r = e.getValue();
            put(o, e.getKey(), r == Math.rint(r) ? (Object) (long) r : (Object) r);
        }
        return o.toString();
    }

    /** rpc/v2/contacts.php: the emergency numbers of the asked country. */
    static String contacts(Map<String, String> q) {
        String cc = q(q, "country").toUpperCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        JSONArray rows = Data.CONTACTS.optJSONArray(cc);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray r = rows.optJSONArray(i);
            if (r == null || r.length() < 2) continue;
            JSONObject o = obj("title", r.optString(0), "country_code", cc);
            for (int p = 1; p < r.length() && p <= 5; p++) put(o, "phone" + p, r.optString(p));
            out.put(o);
        }
        return out.toString();
    }

    /** rpc/v2/attractions.php: the city's sights, nearest to the airport first, distance in metres. */
    static String attractions(Map<String, String> q) {
        Airport a = Data.airport(q(q, "iata"));
        String cityId = q(q, "city_id");
        if (cityId.isEmpty() && a != null) cityId = a.city().id();
        City city = Data.CITIES.get(cityId);
        double lat = a != null ? a.lat() : city != null ? city.lat() : 0;
        double lon = a != null ? a.lon() : city != null ? city.lon() : 0;
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject x : Data.objects(Data.ATTRACTIONS)) {
            if (!x.optString("city").equals(cityId)) continue;
            long metres = Math.round(1000 * Data.km(lat, lon, x.optDouble("lat"), x.optDouble("lon")));
            hits.add(obj("wikidata_id", x.optString("id"), "title", x.optString("title"),
                    "subtitle", x.optString("subtitle"), "description", x.optString("description"),
                    "address", x.optString("address"), "wiki_url", x.optString("wiki"), "distance", metres,
                    "lat", Data.num(x.optDouble("lat"), 4), "lon", Data.num(x.optDouble("lon"), 4),
                    "opened", x.optString("opened"), "class", x.optString("class"),
                    "points", String.valueOf(x.optInt("points")), "pictures", x.optString("pictures")));
        }
        hits.sort(Comparator.comparingLong(o -> o.optLong("distance")));
        return new JSONArray(hits).toString();
    }

    // ---------------------------------------------------------------- rpc/v2/flightSchedulev3.php

    /** The legs of the asked flight (airline, number) flown on the asked day, in flying order. */
    static String scheduleSearch(Map<String, String> q) {
        String airline = q(q, "flight").toUpperCase(Locale.ROOT);
        String number = q(q, "flightnumber").toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
        if (number.length() > 2 && Data.AIRLINES.containsKey(number.substring(0, 2))
                && number.substring(2).matches("\\d+")) {
            if (airline.isEmpty()) airline = number.substring(0, 2);
            if (airline.equals(number.substring(0, 2))) number = number.substring(2);
        }
        number = number.replaceFirst("^0+(?=\\d)", "");
        LocalDate date;
        try {
            date = LocalDate.of(intParam(q, "year", -1), intParam(q, "month", -1), intParam(q, "day", -1));
        } catch (RuntimeException e) {
            return "[]";
        }
        List<Trip> trips = new ArrayList<>();
        for (Leg l : Data.LEGS) {
            if (l.airline().code().equals(airline) && l.number().equals(number)) trips.add(new Trip(l, date));
        }
        trips.sort(Comparator.comparing(t -> t.dep.toInstant()));
        JSONArray out = new JSONArray();
        for (Trip t : trips) {
            Leg l = t.leg;
            out.put(obj("durationMinutes", (int) (t.seconds() / 60),
                    "originIATA", l.from().code(), "originName", l.from().title(),
                    "depTerminal", l.depTerminal(),
                    "originCity", l.from().city().name(), "originCountry", l.from().city().country(),
                    "originTimezone", l.from().zone().getId(),
                    "originLatitude", Data.num(l.from().lat(), 4), "originLongitude", Data.num(l.from().lon(), 4),
                    "depDateTime", Flights.local(t.dep, Flights.LOCAL_S),
                    "destinationIATA", l.to().code(), "destinationName", l.to().title(),
                    "arrTerminal", l.arrTerminal(),
                    "destinationCity", l.to().city().name(), "destinationCountry", l.to().city().country(),
                    "destinationTimezone", l.to().zone().getId(),
                    "destinationLatitude", Data.num(l.to().lat(), 4), "destinationLongitude", Data.num(l.to().lon(), 4),
                    "arrDateTime", Flights.local(t.arr, Flights.LOCAL_S)));
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- rpc/v2/updateFlightFromSchedule.php

    /**
     * The live state of the asked flight's current operation (the one under way, or else the one departing
     * nearest to now); an empty body when there is no such flight.
     */
    static String flightUpdate(Map<String, String> q) {
        String airline = q(q, "airlineIata").toUpperCase(Locale.ROOT);
        String number = q(q, "flightNumber").replaceFirst("^0+(?=\\d)", "");
        String dep = q(q, "departureIata").toUpperCase(Locale.ROOT);
        String arr = q(q, "arrivalIata").toUpperCase(Locale.ROOT);
        List<Leg> legs = new ArrayList<>();
        for (Leg l : Data.LEGS) {
            if (l.airline().code().equals(airline) && l.number().equals(number)
                    && l.from().code().equals(dep) && l.to().code().equals(arr)) legs.add(l);
        }
        if (legs.isEmpty()) return "";
        Instant now = Flights.now();
        Trip best = null;
        long bestScore = Long.MAX_VALUE;
        for (Leg l : legs) {
            LocalDate today = Flights.today(l.from());
            for (LocalDate d = today.minusDays(1); !d.isAfter(today.plusDays(1)); d = d.plusDays(1)) {
                Trip t = new Trip(l, d);
                boolean current = !now.isBefore(t.dep.minusHours(6).toInstant()) && now.isBefore(t.arrEst().plusHours(3).toInstant());
                long score = current ? 0 : Math.abs(Duration.between(now, t.dep.toInstant()).getSeconds());
                if (score < bestScore) {
                    best = t;
                    bestScore = score;
                }
            }
        }
        JSONObject o = flight(best, now, Flights.LOCAL_S);
        put(o, "type", q(q, "type"));
        return o.toString();
    }
}
