// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file computes the next flights, the top destinations and the priced flight offers from the schedule.
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Data.Airport;
import standin.Data.City;
import standin.Data.Leg;
import standin.Flights.Trip;

import static standin.Answers.intParam;
import static standin.Answers.q;
import static standin.Data.obj;
import static standin.Data.put;

final class Offers {
    private Offers() {}

    static final int NEXT_FLIGHTS = 10;
    static final int NEXT_FLIGHT_DAYS = 3;
    static final int ROUND_TRIP_LEGS = 6;

    // ---------------------------------------------------------------- ajax/nextflight/from/X/to/Y/...

    /** The path's /key/value pairs after ajax/nextflight. */
    static Map<String, String> pathPairs(String path) {
        Map<String, String> m = new LinkedHashMap<>();
        String[] p = path.replaceFirst("(?i)^/ajax/nextflight/?", "").split("/");
        for (int i = 0; i + 1 < p.length; i += 2) m.put(p[i].toLowerCase(Locale.ROOT), p[i + 1]);
        return m;
    }

    /** The flights (Kiwi shape) from the origin to the destination leaving after now (next three days), soonest first. */
    static String nextFlights(String path) {
        Map<String, String> p = pathPairs(path);
        List<Airport> from = Data.resolve(p.get("from")), to = Data.resolve(p.get("to"));
        String currency = p.getOrDefault("currency", "USD").toUpperCase(Locale.ROOT);
        if (from.isEmpty() || to.isEmpty()) return obj("result", "unknown airport").toString();
        if (from.stream().anyMatch(to::contains)) return obj("result", "same airport").toString();
        Instant now = Flights.now();
        LocalDate today = Flights.today(from.get(0));
        List<List<Trip>> found = new ArrayList<>();
        for (LocalDate d = today.minusDays(1); d.isBefore(today.plusDays(NEXT_FLIGHT_DAYS)); d = d.plusDays(1)) {
            for (List<Trip> it : Flights.itineraries(from, to, d, 1)) {
                if (Flights.firstDep(it).toInstant().isAfter(now)) found.add(it);
            }
        }
        if (found.isEmpty()) return obj("result", "no flights").toString();
        found.sort(Flights.BY_DEPARTURE.thenComparing(Flights::seconds));
        if (found.size() > NEXT_FLIGHTS) found = found.subList(0, NEXT_FLIGHTS);
        List<Trip> soonest = found.get(0);
        Airport origin = soonest.get(0).leg.from(), destination = soonest.get(soonest.size() - 1).leg.to();
        JSONArray flights = new JSONArray();
        for (List<Trip> it : found) flights.put(kiwiFlight(it, currency));
        return obj("from", endpoint(origin), "to", endpoint(destination),
                "request_type", "kiwi", "flights", flights).toString();
    }

    static JSONObject endpoint(Airport a) {
        City c = a.city();
        return obj("s_code", a.code(), "s_title", a.title(), "s_city", c.name(), "s_state", c.state(),
                "s_country", c.country(), "s_countrycode", c.cc(), "s_latitude", Data.num(a.lat(), 4),
                "s_longitude", Data.num(a.lon(), 4), "s_timezone", c.zone().getId());
    }

    private static JSONObject kiwiFlight(List<Trip> it, String currency) {
        DateTimeFormatter f = Flights.LOCAL_S;
        JSONArray route = new JSONArray();
        for (Trip t : it) {
            Leg l = t.leg;
            route.put(obj("carrier", l.airline().code(), "flightno", l.number(), "airline_name", l.airline().name(),
                    "code_dep", l.from().code(), "city_dep", l.from().city().name(),
                    "depart", Flights.local(t.dep, f), "depart_utc", Flights.utc(t.dep, f),
                    "code_arr", l.to().code(), "city_arr", l.to().city().name(),
                    "arrive", Flights.local(t.arr, f), "arrive_utc", Flights.utc(t.arr, f)));
        }
        ZonedDateTime dep = Flights.firstDep(it), arr = Flights.lastArr(it);
        double eur = Flights.fareEur(it, "M");
        return obj("depart", Flights.local(dep, f), "arrive", Flights.local(arr, f),
                "depart_utc", Flights.utc(dep, f), "arrive_utc", Flights.utc(arr, f),
                "distance", Data.num(Flights.km(it), 1), "duration", Flights.seconds(it), "stops", it.size() - 1,
                "price", Flights.convert(eur, currency), "euro", Math.round(eur),
                "deeplink", deepLink(it, "adults=1&cabin=M&curr=" + currency), "route", route);
    }

    // ---------------------------------------------------------------- rpc/v2/topDestinations.php

    /** The cities flown to from the origin, ranked by daily flights (then nearest first). */
    static String topDestinations(Map<String, String> q) {
        List<Airport> from = Data.resolve(q(q, "from").isEmpty() ? Data.HUB : q(q, "from"));
        Map<City, Integer> count = new LinkedHashMap<>();
        Map<City, Double> distance = new LinkedHashMap<>();
        for (Leg l : Data.LEGS) {
            if (!from.contains(l.from()) || from.stream().anyMatch(a -> a.city() == l.to().city())) continue;
            count.merge(l.to().city(), 1, Integer::sum);
            distance.put(l.to().city(), Data.km(l.from(), l.to()));
        }
        List<City> cities = new ArrayList<>(count.keySet());
        cities.sort(Comparator.comparing((City c) -> -count.get(c)).thenComparing(distance::get));
        JSONArray out = new JSONArray();
        int rank = 0;
        for (City c : cities) {
            JSONArray tags = new JSONArray();
            for (String t : c.tags()) tags.put(obj("tag", t));
            out.put(obj("id", slug(c.name()) + "_" + c.cc().toLowerCase(Locale.ROOT), "name", c.name(), "code", c.code(),
                    "country", obj("name", c.country(), "code", c.cc()), "global_rank_dst", ++rank,
                    "location", obj("lat", Data.num(c.lat(), 4), "lon", Data.num(c.lon(), 4)), "tags", tags));
        }
        return obj("locations", out).toString();
    }

    static String slug(String s) {
        return Data.fold(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    // ---------------------------------------------------------------- rpc/v2/getOffers.php

    /** A day in dd/MM/yyyy (or yyyy-MM-dd). */
    static LocalDate day(String s) {
        Matcher iso = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s.trim());
        if (iso.matches()) return date(iso.group(1), iso.group(2), iso.group(3));
        Matcher m = Pattern.compile("(\\d{1,2})\\D(\\d{1,2})\\D(\\d{2,4})").matcher(s.trim());
        if (!m.matches()) return null;
        int y = Integer.parseInt(m.group(3)) + (m.group(3).length() == 2 ? 2000 : 0);
        return date(String.valueOf(y), m.group(2), m.group(1));
    }

    private static LocalDate date(String y, String m, String d) {
        try {
            return LocalDate.of(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private record Offer(List<Trip> out, List<Trip> back, long price, long euro) {
        long seconds() { return Flights.seconds(out) + (back == null ? 0 : Flights.seconds(back)); }

        Instant departs() { return Flights.firstDep(out).toInstant(); }
    }

    /** Trips for the asked route and dates from the schedule, within the stops allowed, priced and sorted by filter. */
    static String offers(Map<String, String> q) {
        List<Airport> from = Data.resolve(q(q, "from")), to = Data.resolve(q(q, "to"));
        String currency = q(q, "curr").isEmpty() ? "EUR" : q(q, "curr").toUpperCase(Locale.ROOT);
        String cabin = q(q, "cabin").isEmpty() ? "M" : q(q, "cabin").toUpperCase(Locale.ROOT);
        int maxStops = Math.max(0, intParam(q, "maxstops", 2));
        boolean round = q(q, "triptype").toLowerCase(Locale.ROOT).startsWith("round");
        int adults = intParam(q, "adults", 1), children = intParam(q, "children", 0), infants = intParam(q, "infants", 0);
        double pax = Flights.passengers(adults, children, infants);
        String filter = q(q, "filter").toLowerCase(Locale.ROOT);
        String search = "adults=" + adults + "&children=" + children + "&infants=" + infants + "&cabin=" + cabin + "&curr=" + currency;
        JSONArray data = new JSONArray();
        JSONObject answer = obj("currency", currency, "data", data);
        if (from.isEmpty() || to.isEmpty() || from.stream().anyMatch(to::contains)) return answer.toString();
        LocalDate depart = day(q(q, "depart")), back = round ? day(q(q, "return")) : null;
        if (depart == null || (round && (back == null || back.isBefore(depart)))) return answer.toString();

        Instant now = Flights.now();
        List<List<Trip>> outs = legs(from, to, depart, maxStops, now);
        List<Offer> offers = new ArrayList<>();
        if (!round) {
            for (List<Trip> o : outs) {
                double eur = Flights.fareEur(o, cabin) * pax;
                offers.add(new Offer(o, null, Flights.convert(eur, currency), Math.round(eur)));
            }
        } else {
            // The best few of each way (by the asked order), paired when the return leaves after the arrival.
            List<List<Trip>> backs = legs(to, from, back, maxStops, now);
            Comparator<List<Trip>> each = filter.equals("date") ? Flights.BY_DEPARTURE
                    : filter.equals("duration") ? Comparator.comparingLong(Flights::seconds)
                    : Comparator.comparingDouble(it -> Flights.fareEur(it, cabin));
            outs.sort(each);
            backs.sort(each);
            for (List<Trip> o : outs.subList(0, Math.min(ROUND_TRIP_LEGS, outs.size()))) {
                for (List<Trip> b : backs.subList(0, Math.min(ROUND_TRIP_LEGS, backs.size()))) {
                    if (!Flights.firstDep(b).isAfter(Flights.lastArr(o).plusHours(2))) continue;
                    double eur = (Flights.fareEur(o, cabin) + Flights.fareEur(b, cabin)) * 0.95 * pax;
                    offers.add(new Offer(o, b, Flights.convert(eur, currency), Math.round(eur)));
                }
            }
        }
        offers.sort(filter.equals("date") ? Comparator.comparing(Offer::departs).thenComparingLong(Offer::price)
                : filter.equals("duration") ? Comparator.comparingLong(Offer::seconds).thenComparingLong(Offer::price)
                : Comparator.comparingLong(Offer::price).thenComparingLong(Offer::seconds));
        for (Offer o : offers) data.put(offer(o, currency, search));
        return answer.toString();
    }

    /** Itineraries on the day that have not left yet and keep within maxStops. */
    private static List<List<Trip>> legs(List<Airport> from, List<Airport> to, LocalDate day, int maxStops, Instant now) {
        List<List<Trip>> out = new ArrayList<>();
        for (List<Trip> it : Flights.itineraries(from, to, day, maxStops)) {
            if (it.size() - 1 <= maxStops && Flights.firstDep(it).toInstant().isAfter(now)) out.add(it);
        }
        return out;
    }

    private static JSONObject offer(Offer o, String currency, String search) {
        JSONArray route = new JSONArray();
        Set<String> airlines = new LinkedHashSet<>();
        List<Trip> all = new ArrayList<>(o.out());
        if (o.back() != null) all.addAll(o.back());
        for (Trip t : all) {
            Leg l = t.leg;
            airlines.add(l.airline().code());
            route.put(obj("id", t.id(), "flyFrom", l.from().code(), "flyTo", l.to().code(),
                    "cityFrom", l.from().city().name(), "cityTo", l.to().city().name(),
                    "airline", l.airline().code(), "flight_no", Integer.parseInt(l.number()),
                    "local_departure", Flights.local(t.dep, Flights.LOCAL_Z), "utc_departure", Flights.utc(t.dep, Flights.LOCAL_Z),
                    "local_arrival", Flights.local(t.arr, Flights.LOCAL_Z), "utc_arrival", Flights.utc(t.arr, Flights.LOCAL_Z),
                    "return", o.out().contains(t) ? 0 : 1));
        }
        Airport origin = o.out().get(0).leg.from(), dest = o.out().get(o.out().size() - 1).leg.to();
        ZonedDateTime dep = Flights.firstDep(o.out()), arr = Flights.lastArr(o.out());
        long there = Flights.seconds(o.out()), backSeconds = o.back() == null ? 0 : Flights.seconds(o.back());
        JSONObject x = obj("id", ids(all, "|"), "flyFrom", origin.code(), "flyTo", dest.code(),
                "cityFrom", origin.city().name(), "cityCodeFrom", origin.city().code(),
                "cityTo", dest.city().name(), "cityCodeTo", dest.city().code(),
                "local_departure", Flights.local(dep, Flights.LOCAL_Z), "utc_departure", Flights.utc(dep, Flights.LOCAL_Z),
                "local_arrival", Flights.local(arr, Flights.LOCAL_Z), "utc_arrival", Flights.utc(arr, Flights.LOCAL_Z),
                "distance", Data.num(Data.km(origin, dest), 1), "price", o.price(),
                "conversion", put(obj("EUR", o.euro()), currency, o.price()),
                "airlines", new JSONArray(new ArrayList<>(airlines)),
                "duration", obj("departure", there, "return", backSeconds, "total", there + backSeconds),
                "deep_link", deepLink(all, search), "route", route);
        if (o.back() != null) {
            put(x, "nightsInDest", ChronoUnit.DAYS.between(arr.toLocalDate(), Flights.firstDep(o.back()).toLocalDate()));
        }
        return x;
    }

    private static String ids(List<Trip> trips, String separator) {
        List<String> ids = new ArrayList<>();
        for (Trip t : trips) ids.add(t.id());
        return String.join(separator, ids);
    }

    /** A booking link naming the flights and the search (opened in a browser, never fetched here). */
    static String deepLink(List<Trip> trips, String search) {
        return "https://www.flightdesk.example/booking?flights=" + ids(trips, ",") + "&" + search;
    }
}
