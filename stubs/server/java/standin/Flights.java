// Stand-in for the app's HTTP servers (www.flightdesk.example and www.airport-apps.example), used by the
// project's tests and by the README's start command. It is not part of the app.
// This file turns the daily schedule into dated flights (with delays and status), builds itineraries
// (direct, or one stop through JFK) and prices them.
package standin;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.Data.Airport;
import standin.Data.Leg;

final class Flights {
    private Flights() {}

    /** Timetable times: ISO local date-time with milliseconds, no offset. */
    static final DateTimeFormatter LOCAL_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
    /** Next-flight, schedule search and update times: ISO local date-time in seconds, no offset. */
    static final DateTimeFormatter LOCAL_S = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
    /** Offer times: milliseconds and a literal Z (the app reads the wall-clock part). */
    static final DateTimeFormatter LOCAL_Z = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);

    static final int MIN_CONNECTION_MINUTES = 60;
    static final int MAX_CONNECTION_MINUTES = 12 * 60;

    /** One leg flown on one date (the departure date, local at the origin). */
    static final class Trip {
        final Leg leg;
        final LocalDate date;
        final ZonedDateTime dep;
        final ZonedDateTime arr;
        final int delayMinutes;

        Trip(Leg leg, LocalDate date) {
            this.leg = leg;
            this.date = date;
            this.dep = date.atTime(leg.dep()).atZone(leg.from().zone());
            // The arrival is the first arrival wall-clock time after the departure (flights are under 24 h).
            ZonedDateTime a = null;
            for (int k = -1; k <= 3 && a == null; k++) {
                ZonedDateTime c = date.plusDays(k).atTime(leg.arr()).atZone(leg.to().zone());
                if (c.isAfter(dep)) a = c;
            }
            this.arr = a;
            // A delay that depends only on the flight and the day: most flights are on time.
            int h = Data.hash(leg.code() + leg.from().code() + date, 100);
            this.delayMinutes = h < 65 ? 0 : h < 85 ? 5 * (1 + h % 4) : 25 + 5 * (h % 8);
        }

        ZonedDateTime depEst() { return dep.plusMinutes(delayMinutes); }

        ZonedDateTime arrEst() { return arr.plusMinutes(delayMinutes); }

        long seconds() { return Duration.between(dep, arr).getSeconds(); }

        double km() { return Data.km(leg.from(), leg.to()); }

        String status(Instant now) {
            if (now.isBefore(depEst().toInstant())) return "scheduled";
            if (now.isBefore(arrEst().toInstant())) return "active";
            return "landed";
        }

        /** The baggage belt at the arrival airport. */
        String baggage() { return String.valueOf(1 + Data.hash(leg.code() + date, 9)); }

        String id() { return leg.code() + "-" + leg.from().code() + "-" + date; }
    }

    static String local(ZonedDateTime t, DateTimeFormatter f) { return t.toLocalDateTime().format(f); }

    static String utc(ZonedDateTime t, DateTimeFormatter f) {
        return t.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().format(f);
    }

    static LocalDate today(Airport a) { return ZonedDateTime.now(StandInServer.clock()).withZoneSameInstant(a.zone()).toLocalDate(); }

    static Instant now() { return StandInServer.clock().instant(); }

    // ---------------------------------------------------------------- itineraries

    /** Legs flown on date from any of the origins to any of the destinations, direct or with one stop at JFK. */
    static List<List<Trip>> itineraries(List<Airport> from, List<Airport> to, LocalDate date, int maxStops) {
        List<List<Trip>> out = new ArrayList<>();
        for (Leg l : Data.LEGS) {
            if (from.contains(l.from()) && to.contains(l.to())) out.add(List.of(new Trip(l, date)));
        }
        Airport hub = Data.airport(Data.HUB);
        if (maxStops >= 1 && !from.contains(hub) && !to.contains(hub)) {
            for (Leg first : Data.LEGS) {
                if (!from.contains(first.from()) || first.to() != hub) continue;
                Trip t1 = new Trip(first, date);
                LocalDate at = t1.arr.toLocalDate();
                for (Leg second : Data.LEGS) {
                    if (second.from() != hub || !to.contains(second.to())) continue;
                    for (LocalDate d = at; !d.isAfter(at.plusDays(1)); d = d.plusDays(1)) {
                        Trip t2 = new Trip(second, d);
                        long gap = Duration.between(t1.arr, t2.dep).toMinutes();
                        if (gap >= MIN_CONNECTION_MINUTES && gap <= MAX_CONNECTION_MINUTES) out.add(List.of(t1, t2));
                    }
                }
            }
        }
        return out;
    }

    static ZonedDateTime firstDep(List<Trip> it) { return it.get(0).dep; }

    static ZonedDateTime lastArr(List<Trip> it) { return it.get(it.size() - 1).arr; }

    static long seconds(List<Trip> it) { return Duration.between(firstDep(it), lastArr(it)).getSeconds(); }

    static double km(List<Trip> it) {
        double km = 0;
        for (Trip t : it) km += t.km();
        return km;
    }

    static final Comparator<List<Trip>> BY_DEPARTURE = Comparator.comparing(it -> firstDep(it).toInstant());

    // ---------------------------------------------------------------- prices

    /**
     * The fare in euros of one itinerary for one adult: 39 + 0.085 per km, 15 % less with a connection,
     * times a per-flight demand factor (0.85 to 1.25), more when booked late, times the cabin factor.
     */
    static double fareEur(List<Trip> it, String cabin) {
        double base = 39 + 0.085 * km(it);
        if (it.size() > 1) base *= 0.85;
        double demand = 0;
        for (Trip t : it) demand += 0.85 + Data.hash(t.id(), 41) / 100.0;
        demand /= it.size();
        long days = ChronoUnit.DAYS.between(today(it.get(0).leg.from()), it.get(0).date);
        double late = days < 7 ? 1.25 : days < 21 ? 1.10 : 1.0;
        return base * demand * late * cabinFactor(cabin);
    }

    static double cabinFactor(String cabin) {
        switch (cabin == null ? "" : cabin.trim().toUpperCase(Locale.ROOT)) {
            case "W": return 1.55;
            case "C": return 3.4;
            case "F": return 5.6;
            default: return 1.0;
        }
    }

    /** Children pay 75 %, infants 10 %; no passengers at all counts as one adult. */
    static double passengers(int adults, int children, int infants) {
        double p = Math.max(0, adults) + 0.75 * Math.max(0, children) + 0.1 * Math.max(0, infants);
        return p <= 0 ? 1 : p;
    }

    /** Euros to the currency (EUR base = 1); an unknown currency stays in euros. */
    static long convert(double eur, String currency) {
        Double rate = currency == null ? null : Data.RATES.get(currency.trim().toUpperCase(Locale.ROOT));
        return Math.round(eur * (rate == null ? 1.0 : rate));
    }
}
