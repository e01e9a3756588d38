/*
 * Keeps eleven tables in one SQLite file and maps them to and from the app's trip, packing-list,
 * clock and contact objects. Packing data sits in two three-level chains (template, category,
 * item) joined by plain id columns with no foreign keys: shipped templates, which onCreate seeds
 * from a raw JSON resource, and user lists, which addPackingListTrip fills by copying one
 * template. listTrips merges the three trip tables into one sorted list of MyTrip wrappers, while
 * readPackingList flattens a list into header, item and add-new rows. Writes that touch several
 * rows or tables run in one transaction marked successful only at its end, so an early return or
 * exception rolls back all of their steps.
 */
package com.garvero.airport.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.location.Location

import com.garvero.airport.R
import com.garvero.airport.common.AirlineInfo
import com.garvero.airport.common.City
import com.garvero.airport.common.Constants
import com.garvero.airport.common.Contacts
import com.garvero.airport.common.MyCarTrip
import com.garvero.airport.common.MyFlightTrip
import com.garvero.airport.common.MyHotelTrip
import com.garvero.airport.common.MyTrip
import com.garvero.airport.common.MyTripsType
import com.garvero.airport.common.PackingList
import com.garvero.airport.common.PackingListCategory
import com.garvero.airport.common.PackingListItem
import com.garvero.airport.common.PackingListItemType
import com.garvero.airport.common.PackingListTemplate
import com.garvero.airport.common.PackingListTemplateCategory
import com.garvero.airport.common.PackingListTemplateItem
import com.garvero.airport.common.PackingListTemplateName
import com.garvero.airport.common.flightScheduleFromString
import com.garvero.airport.common.flightScheduleToString
import com.garvero.airport.common.logd

import org.json.JSONArray
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The app's local SQLite store: the user's trips (flights, hotel stays, rental cars), packing
 * lists with the templates they start from, world clocks, and the cached emergency contacts.
 *
 * Each screen makes its own instance and calls it on the UI thread; the database is opened on the
 * first call and stays open. Row ids are SQLite ids; the packing-list screens pass them around as
 * Strings. Date-times are stored as text in one fixed pattern, so text order is time order.
 */
class DatabaseHandler(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * The application context is kept rather than the one passed in, so the helper does not keep
     * an Activity alive; readShippedTemplates reads the raw resource through it while onCreate
     * runs.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Runs once, on the first readableDatabase or writableDatabase call when the file does not
     * exist yet; SQLiteOpenHelper wraps it in a transaction, so a throw from seedTemplates leaves
     * no half-built schema and creation is tried again on the next open.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // last_updated is the only column here that may hold NULL, which readFlightTrip turns into
        // NEVER_UPDATED; flightValues writes the schedule and its time copies together, so they
        // always describe the same flight.
        db.execSQL(
            "CREATE TABLE $T_FLIGHTS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " pnr TEXT NOT NULL DEFAULT '', is_trackable INTEGER NOT NULL DEFAULT 0," +
                " airline_iata TEXT NOT NULL DEFAULT '', airline_title TEXT NOT NULL DEFAULT ''," +
                " airline_icao TEXT NOT NULL DEFAULT '', airline_url TEXT NOT NULL DEFAULT ''," +
                " airline_phone TEXT NOT NULL DEFAULT '', airline_flightstatus_url TEXT NOT NULL DEFAULT ''," +
                " airline_webcheckin_url TEXT NOT NULL DEFAULT '', airline_logo_url TEXT NOT NULL DEFAULT ''," +
                " flight_number TEXT NOT NULL DEFAULT ''," +
                // flightScheduleToString(flightInfo): both airports, cities, times, terminals, gates.
                " schedule TEXT NOT NULL," +
                // Copies for ordering and for the upcoming/past split, and what the string lacks.
                " dep_scheduled TEXT NOT NULL, arr_end TEXT NOT NULL, arr_timezone TEXT NOT NULL DEFAULT ''," +
                " duration_minutes INTEGER NOT NULL DEFAULT 0, arr_baggage TEXT NOT NULL DEFAULT ''," +
                " last_updated TEXT)"
        )
        // checkin and checkout hold DATE_TIME text; listTrips compares checkout with a bare DATE
        // string, which works because the date is the first part of that text.
        db.execSQL(
            "CREATE TABLE $T_HOTELS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " hotel_name TEXT NOT NULL, reservation_no TEXT NOT NULL DEFAULT '', notes TEXT NOT NULL DEFAULT ''," +
                " checkin TEXT NOT NULL, checkout TEXT NOT NULL, $CITY_COLUMNS)"
        )
        // Same layout as the hotel table, with pickup and dropoff in the checkin and checkout
        // roles.
        db.execSQL(
            "CREATE TABLE $T_CARS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " car_name TEXT NOT NULL, reservation_no TEXT NOT NULL DEFAULT '', notes TEXT NOT NULL DEFAULT ''," +
                " pickup TEXT NOT NULL, dropoff TEXT NOT NULL, $CITY_COLUMNS)"
        )
        // A clock is only a stored city; addClock keeps (city, country_code, timezone) unique by
        // checking before it inserts, as there is no constraint for it.
        db.execSQL("CREATE TABLE $T_CLOCKS (_id INTEGER PRIMARY KEY AUTOINCREMENT, $CITY_COLUMNS)")
        // for_country and last_updated are what shouldUpdateContacts reads to decide whether the
        // cache is still good.
        db.execSQL(
            "CREATE TABLE $T_CONTACTS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " title TEXT NOT NULL DEFAULT '', country_code TEXT NOT NULL DEFAULT ''," +
                " phone1 TEXT NOT NULL DEFAULT '', phone2 TEXT NOT NULL DEFAULT '', phone3 TEXT NOT NULL DEFAULT ''," +
                " phone4 TEXT NOT NULL DEFAULT '', phone5 TEXT NOT NULL DEFAULT ''," +
                // epoch ms of the download, and the country that was asked for
                " last_updated INTEGER NOT NULL DEFAULT 0, for_country TEXT NOT NULL DEFAULT '')"
        )
        // display_order is the template's 1-based position in the JSON file, so the file's first
        // template sorts first.
        db.execSQL(
            "CREATE TABLE $T_TEMPLATES (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " title TEXT NOT NULL, display_order INTEGER NOT NULL)"
        )
        // template_id holds a pl_templates _id; display_order is the category's 1-based position
        // within its template in the file.
        db.execSQL(
            "CREATE TABLE $T_TEMPLATE_CATEGORIES (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " template_id INTEGER NOT NULL, title TEXT NOT NULL, display_order INTEGER NOT NULL)"
        )
        // An item stores both its template and its category id, but addPackingListTrip copies
        // items by category_id alone.
        db.execSQL(
            "CREATE TABLE $T_TEMPLATE_ITEMS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " template_id INTEGER NOT NULL, category_id INTEGER NOT NULL, title TEXT NOT NULL," +
                " display_order INTEGER NOT NULL, total_qty INTEGER NOT NULL DEFAULT 1)"
        )
        // start_date and end_date use the DATE pattern; template_id stays NULL when the id given
        // was not a number, and this class never reads it back.
        db.execSQL(
            "CREATE TABLE $T_PL_TRIPS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " title TEXT NOT NULL, start_date TEXT NOT NULL, end_date TEXT NOT NULL, template_id INTEGER)"
        )
        // is_collapsed keeps each category folded or open between visits; toggleCategory writes it
        // and readPackingList copies it to the header row.
        db.execSQL(
            "CREATE TABLE $T_PL_CATEGORIES (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " trip_id INTEGER NOT NULL, title TEXT NOT NULL, display_order INTEGER NOT NULL," +
                " is_collapsed INTEGER NOT NULL DEFAULT 0)"
        )
        // Items start unchecked (is_checked 0); togglePackingListItem is what changes is_checked.
        db.execSQL(
            "CREATE TABLE $T_PL_ITEMS (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " trip_id INTEGER NOT NULL, category_id INTEGER NOT NULL, title TEXT NOT NULL," +
                " display_order INTEGER NOT NULL, total_qty INTEGER NOT NULL DEFAULT 1," +
                " current_qty INTEGER NOT NULL DEFAULT 0, is_checked INTEGER NOT NULL DEFAULT 0)"
        )
        // Seeding here means the templates exist from the very first open; a malformed JSON
        // resource throws and aborts the whole creation.
        seedTemplates(db)
    }

    /**
     * Raising DATABASE_VERSION without adding steps here leaves existing files on the version-1
     * schema.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the first schema; nothing to migrate yet.
    }

    // --------------------------------------------------------------------------------------------
    // My Trips
    // --------------------------------------------------------------------------------------------

    /**
     * Flight, hotel and car trips in one list. Upcoming are those not yet over (a flight until its
     * estimated arrival, in the arrival city's time zone; a stay or a rental until its last day),
     * earliest start first; past are the others, most recent start first.
     */
    fun listTrips(upcoming: Boolean): ArrayList<MyTrip> {
        val trips = ArrayList<MyTrip>()
        val db = readableDatabase
        // One instant serves every flight row, so all of them are judged against the same moment.
        val now = Instant.now()

        // Flights are filtered in code rather than SQL, because their end has to be read in the
        // arrival zone; every row is read.
        db.query(T_FLIGHTS, null, null, null, null, null, null).use { c ->
            while (c.moveToNext()) {
                // arr_end holds the estimated arrival as flightValues stored it.
                val arrEnd = LocalDateTime.parse(c.text("arr_end"), DATE_TIME)
                // Skips rows on the wrong side: with upcoming = true, a finished flight gives true
                // == true and is dropped; with upcoming = false, an unfinished flight gives false
                // == false and is dropped.
                if (isOver(arrEnd, c.text("arr_timezone"), now) == upcoming) continue
                // A row whose schedule text cannot be rebuilt is logged and left out, so one bad
                // row does not empty the whole list.
                try {
                    val flight = readFlightTrip(c)
                    // A flight's start for sorting is its scheduled departure, which flightValues
                    // always stores.
                    trips.add(myTrip(flight, MyTripsType.FLIGHT, flight.flightInfo.depScheduled!!))
                } catch (e: Exception) {
                    logd("DatabaseHandler: unreadable flight trip ${c.long("_id")}: ${e.localizedMessage}")
                }
            }
        }

        // Stays and rentals hold 12:00 on their days; "not over" means the last day is today or later.
        val today = LocalDate.now().format(DATE)
        // The same comparison serves both the hotel and the car query.
        val selection = if (upcoming) ">= ?" else "< ?"
        db.query(T_HOTELS, null, "checkout $selection", arrayOf(today), null, null, null).use { c ->
            while (c.moveToNext()) {
                val hotel = MyHotelTrip()
                hotel.rowid = c.long("_id")
                hotel.hotelName = c.text("hotel_name")
                hotel.reservationNo = c.text("reservation_no")
                hotel.notes = c.text("notes")
                hotel.checkinDate = LocalDateTime.parse(c.text("checkin"), DATE_TIME)
                hotel.checkoutDate = LocalDateTime.parse(c.text("checkout"), DATE_TIME)
                hotel.city = readCity(c)
                // Hotels sort by their check-in time.
                trips.add(myTrip(hotel, MyTripsType.HOTEL, hotel.checkinDate))
            }
        }
        db.query(T_CARS, null, "dropoff $selection", arrayOf(today), null, null, null).use { c ->
            while (c.moveToNext()) {
                val car = MyCarTrip()
                car.rowid = c.long("_id")
                car.carName = c.text("car_name")
                car.reservationNo = c.text("reservation_no")
                car.notes = c.text("notes")
                car.pickupDate = LocalDateTime.parse(c.text("pickup"), DATE_TIME)
                car.dropoffDate = LocalDateTime.parse(c.text("dropoff"), DATE_TIME)
                car.city = readCity(c)
                // Rental cars sort by their pickup time.
                trips.add(myTrip(car, MyTripsType.RENTALCAR, car.pickupDate))
            }
        }

        // Sorting after the merge interleaves the three kinds by start; the sort is stable, so
        // trips with equal starts keep table order (flights, hotels, cars) in both directions.
        val byStart = compareBy<MyTrip> { it.startDateTime }
        trips.sortWith(if (upcoming) byStart else byStart.reversed())
        return trips
    }

    /**
     * Stores a new flight trip. The add screen sets no estimated times: the scheduled ones are
     * taken (on the trip itself too), as flightScheduleToString needs them.
     */
    fun addNewFlightTrip(trip: MyFlightTrip): Boolean {
        // A null scheduled departure, or a missing arrival time, makes flightValues throw at its
        // !!, and a failed insert returns -1; both end as false.
        return try {
            writableDatabase.insert(T_FLIGHTS, null, flightValues(trip)) != -1L
        } catch (e: Exception) {
            logd("DatabaseHandler.addNewFlightTrip: ${e.localizedMessage}")
            false
        }
    }

    /** Rewrites the stored trip `trip.rowid` with the trip as it is now. */
    fun updateFlightTrip(trip: MyFlightTrip): Boolean {
        return try {
            // Matches only by rowid; 0 rows (the trip was deleted meanwhile) gives false.
            // Estimates already set on the trip are kept, so arr_end follows the latest
            // arrEstimated.
            writableDatabase.update(T_FLIGHTS, flightValues(trip), "_id = ?", arrayOf(trip.rowid.toString())) == 1
        } catch (e: Exception) {
            logd("DatabaseHandler.updateFlightTrip: ${e.localizedMessage}")
            false
        }
    }

    /**
     * True only when exactly that row was removed.
     */
    fun delFlightTrip(rowid: Long): Boolean = deleteById(T_FLIGHTS, rowid)

    /**
     * Any exception while building the values or inserting is logged and turned into false.
     */
    fun addHotelTrip(trip: MyHotelTrip): Boolean {
        return try {
            val values = ContentValues()
            values.put("hotel_name", trip.hotelName)
            values.put("reservation_no", trip.reservationNo)
            values.put("notes", trip.notes)
            // The full date-time is stored; listTrips compares only its date part.
            values.put("checkin", trip.checkinDate.format(DATE_TIME))
            values.put("checkout", trip.checkoutDate.format(DATE_TIME))
            putCity(values, trip.city)
            writableDatabase.insert(T_HOTELS, null, values) != -1L
        } catch (e: Exception) {
            logd("DatabaseHandler.addHotelTrip: ${e.localizedMessage}")
            false
        }
    }

    fun delHotelTrip(rowid: Long): Boolean = deleteById(T_HOTELS, rowid)

    /**
     * Mirrors addHotelTrip, with pickup and dropoff in the checkin and checkout roles.
     */
    fun addCarTrip(trip: MyCarTrip): Boolean {
        return try {
            val values = ContentValues()
            values.put("car_name", trip.carName)
            values.put("reservation_no", trip.reservationNo)
            values.put("notes", trip.notes)
            values.put("pickup", trip.pickupDate.format(DATE_TIME))
            values.put("dropoff", trip.dropoffDate.format(DATE_TIME))
            putCity(values, trip.city)
            writableDatabase.insert(T_CARS, null, values) != -1L
        } catch (e: Exception) {
            logd("DatabaseHandler.addCarTrip: ${e.localizedMessage}")
            false
        }
    }

    fun delCarTrip(rowid: Long): Boolean = deleteById(T_CARS, rowid)

    private fun flightValues(trip: MyFlightTrip): ContentValues {
        val airline = trip.airlineInfo
        val fs = trip.flightInfo
        // Defaulting happens before flightScheduleToString, so the string gets estimated times for
        // both ends; a flight saved without estimates ends, for listTrips, at its scheduled
        // arrival.
        if (fs.depEstimated == null) fs.depEstimated = fs.depScheduled
        if (fs.arrEstimated == null) fs.arrEstimated = fs.arrScheduled

        val values = ContentValues()
        values.put("pnr", trip.pnr)
        values.put("is_trackable", if (trip.isTrackable) 1 else 0)
        values.put("airline_iata", airline.iata)
        values.put("airline_title", airline.title)
        values.put("airline_icao", airline.icao)
        values.put("airline_url", airline.url)
        values.put("airline_phone", airline.phone)
        values.put("airline_flightstatus_url", airline.flightStatusUrl)
        values.put("airline_webcheckin_url", airline.webCheckinUrl)
        values.put("airline_logo_url", airline.logoUrl)
        values.put("flight_number", airline.flightNumber)
        // This is the text readFlightTrip later passes to flightScheduleFromString.
        values.put("schedule", flightScheduleToString(fs))
        // !! throws for a trip without a scheduled departure; addNewFlightTrip and
        // updateFlightTrip catch it and return false.
        values.put("dep_scheduled", fs.depScheduled!!.format(DATE_TIME))
        // After the defaulting above, this is the estimated arrival or else the scheduled one;
        // isOver judges "over" by it.
        values.put("arr_end", fs.arrEstimated!!.format(DATE_TIME))
        // Zone for isOver; an id that ZoneId cannot parse makes isOver fall back to device-local
        // time.
        values.put("arr_timezone", fs.arrCity.timezoneID)
        values.put("duration_minutes", fs.durationInMinutes)
        values.put("arr_baggage", fs.arrBaggage)
        // NULL when the flight was never updated; readFlightTrip reads NULL back as NEVER_UPDATED.
        values.put("last_updated", fs.lastUpdated?.format(DATE_TIME))
        return values
    }

    /**
     * Rebuilds a trip from the cursor's current row; it throws on a malformed schedule or
     * last_updated, and listTrips catches that per row.
     */
    private fun readFlightTrip(c: Cursor): MyFlightTrip {
        val trip = MyFlightTrip()
        trip.rowid = c.long("_id")
        trip.pnr = c.text("pnr")
        // Any non-zero value counts as true; flightValues writes only 1 or 0.
        trip.isTrackable = c.int("is_trackable") != 0

        val airline = AirlineInfo(c.text("airline_iata"))
        airline.title = c.text("airline_title")
        airline.icao = c.text("airline_icao")
        airline.url = c.text("airline_url")
        airline.phone = c.text("airline_phone")
        airline.flightStatusUrl = c.text("airline_flightstatus_url")
        airline.webCheckinUrl = c.text("airline_webcheckin_url")
        airline.flightNumber = c.text("flight_number")
        airline.logoUrl = c.text("airline_logo_url")
        // The add screen leaves the logo empty; the rest of the app draws logos from this address.
        if (airline.logoUrl == "" && airline.iata != "") {
            airline.logoUrl = "https://images.kiwi.com/airlines/128/${airline.iata}.png"
        }
        trip.airlineInfo = airline

        // Estimated times come back as the scheduled ones when none were stored.
        val fs = flightScheduleFromString(c.text("schedule"))
        fs.durationInMinutes = c.int("duration_minutes")
        fs.arrBaggage = c.text("arr_baggage")
        // Never updated reads as a time long past, so the first update check runs at once.
        fs.lastUpdated = c.textOrNull("last_updated")?.let { LocalDateTime.parse(it, DATE_TIME) } ?: NEVER_UPDATED
        // The schedule's own airline fields (read by the flight tracker) follow the trip's airline.
        if (fs.airlineIata == "") fs.airlineIata = airline.iata
        if (fs.airlineName == "") fs.airlineName = airline.title
        if (fs.airlineNumber == "") fs.airlineNumber = airline.flightNumber
        // Joined with no separator: a two-letter iata and flight number 123 give those two letters
        // followed by 123.
        if (fs.airlineIataNumber == "") fs.airlineIataNumber = airline.iata + airline.flightNumber
        trip.flightInfo = fs
        return trip
    }

    /** Whether a flight that ends at local time `end` in `zone` has ended by `now`. */
    private fun isOver(end: LocalDateTime, zone: String, now: Instant): Boolean {
        return try {
            // Pins the local end time to its zone, then compares instants: an arrival at 10:00 in
            // a UTC+2 zone is 08:00 UTC, so it is over once now passes 08:00 UTC, whatever the
            // device's zone.
            ZonedDateTime.of(end, ZoneId.of(zone)).toInstant().isBefore(now)
        } catch (e: Exception) {
            // Reached when ZoneId.of rejects the stored id; the end is then read as device-local
            // time.
            end.isBefore(LocalDateTime.now())
        }
    }

    /**
     * trip has no type of its own, so tripType is the only thing that tells which of the three
     * trip classes it holds.
     */
    private fun myTrip(trip: Any, type: MyTripsType, start: LocalDateTime): MyTrip {
        val myTrip = MyTrip()
        myTrip.trip = trip
        myTrip.tripType = type
        myTrip.startDateTime = start
        return myTrip
    }

    // --------------------------------------------------------------------------------------------
    // Packing lists
    // --------------------------------------------------------------------------------------------

    /** The shipped templates in display order; the first is the new-list form's default. */
    val templateNames: ArrayList<PackingListTemplateName>
        get() {
            val names = ArrayList<PackingListTemplateName>()
            // display_order first, then _id, so templates with equal order keep a fixed order.
            readableDatabase.query(T_TEMPLATES, arrayOf("_id", "title"), null, null, null, null, "display_order, _id").use { c ->
                while (c.moveToNext()) {
                    val name = PackingListTemplateName(c.text("title"))
                    // The row id as text; addPackingListTrip receives it back and binds it as
                    // template_id.
                    name.templateID = c.long("_id").toString()
                    names.add(name)
                }
            }
            return names
        }

    /**
     * Creates a packing list with a copy of the template's categories and items (all expanded and
     * unchecked). An empty or unknown template id gives a list without categories.
     */
    fun addPackingListTrip(title: String, start: LocalDate, end: LocalDate, templateID: String): Boolean {
        val db = writableDatabase
        // Every early return false and every exception skips setTransactionSuccessful, so
        // endTransaction in finally rolls everything back and no half-copied list remains.
        db.beginTransaction()
        try {
            val trip = ContentValues()
            trip.put("title", title)
            trip.put("start_date", start.format(DATE))
            trip.put("end_date", end.format(DATE))
            // A templateID that is not a number stores NULL; the category query below then matches
            // nothing and the list starts with no categories.
            trip.put("template_id", templateID.toLongOrNull())
            val tripId = db.insert(T_PL_TRIPS, null, trip)
            // A return inside try still runs finally, which rolls this insert back.
            if (tripId == -1L) return false

            // The id is bound as text; SQLite applies the column's INTEGER affinity, so a numeric
            // string still matches its number.
            db.query(T_TEMPLATE_CATEGORIES, null, "template_id = ?", arrayOf(templateID),
                null, null, "display_order, _id").use { c ->
                while (c.moveToNext()) {
                    val category = ContentValues()
                    category.put("trip_id", tripId)
                    category.put("title", c.text("title"))
                    // The template's order is copied, so the list keeps the template's category
                    // order.
                    category.put("display_order", c.int("display_order"))
                    val categoryId = db.insert(T_PL_CATEGORIES, null, category)
                    if (categoryId == -1L) return false
                    // Copies all of this category's items in one statement; current_qty and
                    // is_checked take their defaults, 0, so every item starts unchecked.
                    db.execSQL(
                        "INSERT INTO $T_PL_ITEMS (trip_id, category_id, title, display_order, total_qty)" +
                            " SELECT ?, ?, title, display_order, total_qty FROM $T_TEMPLATE_ITEMS" +
                            " WHERE category_id = ? ORDER BY display_order, _id",
                        arrayOf<Any>(tripId, categoryId, c.long("_id"))
                    )
                }
            }
            // Marked successful only after every category and its items have been copied.
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            logd("DatabaseHandler.addPackingListTrip: ${e.localizedMessage}")
            return false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Upcoming lists (last day today or later) by start date, or past ones latest first; each is
     * built whole, as getPackingList builds it.
     */
    fun getPackingListTrips(upcoming: Boolean): ArrayList<PackingList> {
        val lists = ArrayList<PackingList>()
        val db = readableDatabase
        // DATE text sorts like dates, so a list whose last day is today is still upcoming.
        val selection = if (upcoming) "end_date >= ?" else "end_date < ?"
        // _id breaks ties between lists with the same start date, in the same direction as the
        // date.
        val order = if (upcoming) "start_date, _id" else "start_date DESC, _id DESC"
        db.query(T_PL_TRIPS, null, selection, arrayOf(LocalDate.now().format(DATE)), null, null, order).use { c ->
            while (c.moveToNext()) lists.add(readPackingList(db, c))
        }
        return lists
    }

    /**
     * The list with its categories in order and the flat rows the detail view walks: for each
     * category k, its header row, its items, then one add-new row, all with catArrIndex = k.
     */
    fun getPackingList(tripID: String): PackingList {
        val db = readableDatabase
        // tripID is bound as text; INTEGER affinity on _id lets a numeric string match.
        db.query(T_PL_TRIPS, null, "_id = ?", arrayOf(tripID), null, null, null).use { c ->
            if (c.moveToFirst()) return readPackingList(db, c)
        }
        // Not found (deleted meanwhile): an empty list, with dates so the screen can still draw it.
        val empty = PackingList()
        empty.tripID = tripID
        empty.startDate = LocalDate.now()
        empty.endDate = empty.startDate
        return empty
    }

    /**
     * Writes item.isChecked as it is now and never flips it itself; true only when a row with that
     * itemID exists, matched by itemID alone.
     */
    fun togglePackingListItem(item: PackingListItem): Boolean {
        val values = ContentValues()
        values.put("is_checked", if (item.isChecked) 1 else 0)
        return writableDatabase.update(T_PL_ITEMS, values, "_id = ?", arrayOf(item.itemID)) == 1
    }

    /** Adds an unchecked item at the end of the category; returns its id, or -1. */
    fun addPackingListItem(tripID: String, categoryID: String, title: String): Long {
        val db = writableDatabase
        // The count checks that the category belongs to this list, so an item cannot be attached
        // to another list's category.
        val found = DatabaseUtils.longForQuery(db,
            "SELECT COUNT(*) FROM $T_PL_CATEGORIES WHERE _id = ? AND trip_id = ?", arrayOf(categoryID, tripID))
        val tripId = tripID.toLongOrNull()
        val categoryId = categoryID.toLongOrNull()
        // The ids are parsed so they are stored as integers; a string that is not a number is
        // turned away here.
        if (found == 0L || tripId == null || categoryId == null) return -1
        val values = ContentValues()
        values.put("trip_id", tripId)
        values.put("category_id", categoryId)
        values.put("title", title)
        // Next order within the category: the highest + 1, or 1 for an empty category, since
        // COALESCE turns the NULL max into 0. Example: orders 1, 2 and 5 give 6.
        values.put("display_order", DatabaseUtils.longForQuery(db,
            "SELECT COALESCE(MAX(display_order), 0) + 1 FROM $T_PL_ITEMS WHERE category_id = ?", arrayOf(categoryID)))
        // insert returns the new row id, or -1 on failure, the same failure value as the check
        // above.
        return db.insert(T_PL_ITEMS, null, values)
    }

    fun toggleCategory(tripID: String, categoryID: String, collapse: Boolean): Boolean {
        val values = ContentValues()
        values.put("is_collapsed", if (collapse) 1 else 0)
        // Both ids must match, so a category of another list is never touched; true only when one
        // row changed.
        return writableDatabase.update(T_PL_CATEGORIES, values, "_id = ? AND trip_id = ?", arrayOf(categoryID, tripID)) == 1
    }

    /** Adds a category after the list's last one; returns its id, or -1. */
    fun addCategory(tripID: String, title: String): Long {
        val db = writableDatabase
        // The list must exist; otherwise nothing is inserted and -1 is returned.
        val found = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM $T_PL_TRIPS WHERE _id = ?", arrayOf(tripID))
        val tripId = tripID.toLongOrNull()
        if (found == 0L || tripId == null) return -1
        val values = ContentValues()
        values.put("trip_id", tripId)
        values.put("title", title)
        // Same rule as for items: a list with no categories gets order 1.
        values.put("display_order", DatabaseUtils.longForQuery(db,
            "SELECT COALESCE(MAX(display_order), 0) + 1 FROM $T_PL_CATEGORIES WHERE trip_id = ?", arrayOf(tripID)))
        return db.insert(T_PL_CATEGORIES, null, values)
    }

    fun deletePackingListItem(tripID: String, itemID: String): Boolean {
        // Matching the trip too means an item id from another list deletes nothing.
        return writableDatabase.delete(T_PL_ITEMS, "_id = ? AND trip_id = ?", arrayOf(itemID, tripID)) == 1
    }

    /** Deletes the category and its items. */
    fun deletePackingListCategory(tripID: String, categoryID: String): Boolean {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // Items go first; if the category delete then matches no row, the transaction stays
            // unmarked and the item delete is rolled back too.
            db.delete(T_PL_ITEMS, "category_id = ? AND trip_id = ?", arrayOf(categoryID, tripID))
            val deleted = db.delete(T_PL_CATEGORIES, "_id = ? AND trip_id = ?", arrayOf(categoryID, tripID)) == 1
            if (deleted) db.setTransactionSuccessful()
            return deleted
        } finally {
            db.endTransaction()
        }
    }

    /** Deletes the list with its categories and items. */
    fun deletePackingListTrip(tripID: String): Boolean {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // The schema has no cascading keys, so children are removed by hand; if the list
            // itself is missing, all three deletes are rolled back.
            db.delete(T_PL_ITEMS, "trip_id = ?", arrayOf(tripID))
            db.delete(T_PL_CATEGORIES, "trip_id = ?", arrayOf(tripID))
            val deleted = db.delete(T_PL_TRIPS, "_id = ?", arrayOf(tripID)) == 1
            if (deleted) db.setTransactionSuccessful()
            return deleted
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Two queries in all rather than one per category: items are grouped in a map first, then the
     * category pass places each group under its header.
     */
    private fun readPackingList(db: SQLiteDatabase, trip: Cursor): PackingList {
        val list = PackingList(trip.text("title"))
        list.tripID = trip.long("_id").toString()
        // Dates are parsed with DATE; a row in another format throws to the caller.
        list.startDate = LocalDate.parse(trip.text("start_date"), DATE)
        list.endDate = LocalDate.parse(trip.text("end_date"), DATE)

        // The list's items grouped by category id, each group in display order.
        val itemsByCategory = HashMap<String, ArrayList<PackingListItem>>()
        // Ordered by display_order, then _id, so each group is already in order when the category
        // loop reads it.
        db.query(T_PL_ITEMS, null, "trip_id = ?", arrayOf(list.tripID), null, null, "display_order, _id").use { c ->
            while (c.moveToNext()) {
                val item = PackingListItem(c.text("title"))
                item.itemID = c.long("_id").toString()
                item.categoryID = c.long("category_id").toString()
                item.displayOrder = c.int("display_order")
                item.totalQty = c.int("total_qty")
                item.currentQty = c.int("current_qty")
                item.isChecked = c.int("is_checked") != 0
                item.type = PackingListItemType.LIST_ITEM
                // getOrPut creates a group on its first item; keys are category ids as text, the
                // form the category loop looks them up in.
                itemsByCategory.getOrPut(item.categoryID) { ArrayList() }.add(item)
            }
        }

        db.query(T_PL_CATEGORIES, null, "trip_id = ?", arrayOf(list.tripID), null, null, "display_order, _id").use { c ->
            while (c.moveToNext()) {
                // The position before adding, so every row's catArrIndex points at its category in
                // list.categories: the second category gets 1.
                val index = list.categories.size
                val category = PackingListCategory(c.text("title"))
                category.categoryID = c.long("_id").toString()
                category.displayOrder = c.int("display_order")
                category.isCollapsed = c.int("is_collapsed") != 0
                list.categories.add(category)

                val header = PackingListItem(category.title)
                header.categoryID = category.categoryID
                header.displayOrder = category.displayOrder
                header.isCollapsed = category.isCollapsed
                header.type = PackingListItemType.LIST_CATEGORY
                header.catArrIndex = index
                // The header row carries the category's title, order and collapsed state.
                list.items.add(header)

                // A category without items gets only its header and add-new row; an item whose
                // category_id has no category in this list is never placed.
                for (item in itemsByCategory[category.categoryID].orEmpty()) {
                    item.catArrIndex = index
                    list.items.add(item)
                }

                // The add-new row is built with no arguments; only its category and type tell the
                // screen where a new item belongs.
                val addNew = PackingListItem()
                addNew.categoryID = category.categoryID
                addNew.type = PackingListItemType.LIST_NEWPLACEHOLDER
                addNew.catArrIndex = index
                list.items.add(addNew)
            }
        }
        return list
    }

    /** Fills the template tables from res/raw/packing_templates.json, in the file's order. */
    private fun seedTemplates(db: SQLiteDatabase) {
        // withIndex gives the template's position in the file; display_order is that position + 1,
        // so the file's first template becomes the new-list default.
        for ((templateIndex, template) in readShippedTemplates().withIndex()) {
            val templateValues = ContentValues()
            templateValues.put("title", template.title)
            templateValues.put("display_order", templateIndex + 1)
            // insertOrThrow throws on failure instead of returning -1, so onCreate's transaction
            // rolls back rather than keeping a partial seed.
            val templateId = db.insertOrThrow(T_TEMPLATES, null, templateValues)

            for (category in template.categories) {
                val categoryValues = ContentValues()
                categoryValues.put("template_id", templateId)
                categoryValues.put("title", category.title)
                categoryValues.put("display_order", category.displayOrder)
                // The category gets a new row id; its file-level categoryID is only used to match
                // items below.
                val categoryId = db.insertOrThrow(T_TEMPLATE_CATEGORIES, null, categoryValues)

                // Category numbers are unique only within one template, which is why the filter
                // runs over this template's own items.
                for (item in template.items.filter { it.categoryID == category.categoryID }) {
                    val itemValues = ContentValues()
                    itemValues.put("template_id", templateId)
                    itemValues.put("category_id", categoryId)
                    itemValues.put("title", item.title)
                    itemValues.put("display_order", item.displayOrder)
                    itemValues.put("total_qty", item.totalQty)
                    db.insertOrThrow(T_TEMPLATE_ITEMS, null, itemValues)
                }
            }
        }
    }

    /**
     * The file is an array of {"title", "categories": [{"title", "items": ["item title", ...]}]};
     * ids here number categories within their template.
     */
    private fun readShippedTemplates(): List<PackingListTemplate> {
        // Reads the whole resource as one string; use closes the reader.
        val json = appContext.resources.openRawResource(R.raw.packing_templates).bufferedReader().use { it.readText() }
        // A missing key or a wrong type throws a JSONException, which reaches onCreate and aborts
        // the creation.
        val templates = JSONArray(json)
        val result = ArrayList<PackingListTemplate>()
        for (t in 0 until templates.length()) {
            val templateJson = templates.getJSONObject(t)
            val template = PackingListTemplate(templateJson.getString("title"))
            // Its 1-based position; seedTemplates uses the inserted row id rather than this.
            template.templateID = (t + 1).toString()
            val categories = templateJson.getJSONArray("categories")
            for (k in 0 until categories.length()) {
                val categoryJson = categories.getJSONObject(k)
                val category = PackingListTemplateCategory(categoryJson.getString("title"))
                // 1-based within the template, so every template has a category "1".
                category.categoryID = (k + 1).toString()
                category.displayOrder = k + 1
                template.categories.add(category)

                val items = categoryJson.getJSONArray("items")
                for (i in 0 until items.length()) {
                    val item = PackingListTemplateItem(items.getString(i))
                    item.categoryID = category.categoryID
                    // Both parts are 1-based: the third item of the second category is "2.3".
                    item.itemID = "${k + 1}.${i + 1}"
                    item.displayOrder = i + 1
                    // Every shipped item has quantity 1, which addPackingListTrip copies into each
                    // new list.
                    item.totalQty = 1
                    // 0-based, unlike categoryID: the first category has catArrIndex 0 and
                    // categoryID "1".
                    item.catArrIndex = k
                    template.items.add(item)
                }
            }
            result.add(template)
        }
        return result
    }

    // --------------------------------------------------------------------------------------------
    // World clocks
    // --------------------------------------------------------------------------------------------

    /**
     * Adds a clock for the city. False (nothing stored) when its time zone is not a valid zone id,
     * which the clock screen could not show, or when that city already has a clock in that zone.
     */
    fun addClock(city: City): Boolean {
        try {
            // Only checks that the id parses; the ZoneId is thrown away.
            ZoneId.of(city.timezoneID)
        } catch (e: Exception) {
            logd("DatabaseHandler.addClock: bad time zone '${city.timezoneID}'")
            return false
        }
        val db = writableDatabase
        // Duplicates are found by city name, country code and zone, not by city_id; the same city
        // in another zone still gets a clock.
        val existing = DatabaseUtils.longForQuery(db,
            "SELECT COUNT(*) FROM $T_CLOCKS WHERE city = ? AND country_code = ? AND timezone = ?",
            arrayOf(city.city, city.countryCode, city.timezoneID))
        if (existing > 0) return false
        val values = ContentValues()
        putCity(values, city)
        return db.insert(T_CLOCKS, null, values) != -1L
    }

    /** The saved clocks in the order they were added, each with `internal_rowid` set. */
    fun getClocks(): ArrayList<City> {
        val clocks = ArrayList<City>()
        // Ordered by _id, which AUTOINCREMENT only ever raises, so this is the order the clocks
        // were added in.
        readableDatabase.query(T_CLOCKS, null, null, null, null, null, "_id").use { c ->
            while (c.moveToNext()) {
                val city = readCity(c)
                // deleteClock later matches on this id.
                city.internal_rowid = c.long("_id")
                clocks.add(city)
            }
        }
        return clocks
    }

    /** Deletes the clock `city.internal_rowid`. */
    fun deleteClock(city: City): Boolean = deleteById(T_CLOCKS, city.internal_rowid)

    // --------------------------------------------------------------------------------------------
    // Emergency contacts
    // --------------------------------------------------------------------------------------------

    /** The cached contacts in the order they were downloaded. */
    fun getEmergencyContactList(): ArrayList<Contacts> {
        val contacts = ArrayList<Contacts>()
        // saveEmergencyContacts deletes all rows and inserts in list order, so _id order is that
        // list's order.
        readableDatabase.query(T_CONTACTS, null, null, null, null, null, "_id").use { c ->
            while (c.moveToNext()) {
                val contact = Contacts(c.text("title"))
                contact.countryCode = c.text("country_code")
                contact.phone1 = c.text("phone1")
                contact.phone2 = c.text("phone2")
                contact.phone3 = c.text("phone3")
                contact.phone4 = c.text("phone4")
                contact.phone5 = c.text("phone5")
                // Filled by saveEmergencyContacts with the download time, or the save time when
                // the contact had none.
                contact.lastUpdated = c.long("last_updated")
                contacts.add(contact)
            }
        }
        return contacts
    }

    /** Replaces the cached contacts with `list`, noted as downloaded for Constants.DEFAULT_COUNTRY_CODE. */
    fun saveEmergencyContacts(list: ArrayList<Contacts>): Boolean {
        val db = writableDatabase
        // One timestamp for the whole batch, used for every contact whose lastUpdated is 0 or
        // less.
        val now = Instant.now().toEpochMilli()
        db.beginTransaction()
        try {
            // A full replace inside the same transaction, so a failed insert keeps the previous
            // cache.
            db.delete(T_CONTACTS, null, null)
            for (contact in list) {
                val values = ContentValues()
                values.put("title", contact.title)
                values.put("country_code", contact.countryCode)
                values.put("phone1", contact.phone1)
                values.put("phone2", contact.phone2)
                values.put("phone3", contact.phone3)
                values.put("phone4", contact.phone4)
                values.put("phone5", contact.phone5)
                values.put("last_updated", if (contact.lastUpdated > 0) contact.lastUpdated else now)
                // The country as it is at save time; shouldUpdateContacts compares it with the
                // value current when it runs.
                values.put("for_country", Constants.DEFAULT_COUNTRY_CODE)
                // Returning inside try leaves the transaction unmarked, so the delete above is
                // rolled back as well.
                if (db.insert(T_CONTACTS, null, values) == -1L) return false
            }
            db.setTransactionSuccessful()
            return true
        } finally {
            db.endTransaction()
        }
    }

    /**
     * True when no contacts are cached, when they were downloaded for another country than
     * Constants.DEFAULT_COUNTRY_CODE, or when they are older than seven days.
     */
    fun shouldUpdateContacts(): Boolean {
        val db = readableDatabase
        // An empty table always needs a download.
        if (DatabaseUtils.queryNumEntries(db, T_CONTACTS) == 0L) return true
        val otherCountry = DatabaseUtils.longForQuery(db,
            "SELECT COUNT(*) FROM $T_CONTACTS WHERE for_country <> ? COLLATE NOCASE",
            arrayOf(Constants.DEFAULT_COUNTRY_CODE))
        if (otherCountry > 0) return true
        // MIN means one stale row makes the whole cache stale.
        val oldest = DatabaseUtils.longForQuery(db, "SELECT MIN(last_updated) FROM $T_CONTACTS", null)
        // Example: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; contacts saved 8 days ago are older
        // than now minus that and need an update.
        return oldest < Instant.now().toEpochMilli() - CONTACTS_MAX_AGE_MS
    }

    // --------------------------------------------------------------------------------------------
    // Shared helpers
    // --------------------------------------------------------------------------------------------

    private fun deleteById(table: String, rowid: Long): Boolean {
        // _id is unique, so the count is 0 or 1, and true means that row existed.
        return writableDatabase.delete(table, "_id = ?", arrayOf(rowid.toString())) == 1
    }

    /** Fills the CITY_COLUMNS; the coordinates stay NULL when the city has no location. */
    private fun putCity(values: ContentValues, city: City) {
        values.put("city_id", city.cityId)
        values.put("city", city.city)
        values.put("state", city.state)
        values.put("country", city.country)
        values.put("country_code", city.countryCode)
        values.put("city_iata", city.cityIata)
        values.put("geoname_id", city.geoNameId)
        values.put("timezone", city.timezoneID)
        // Without a location, lat and lng are left out of the values, so the columns take their
        // NULL default and readCity gives a City with no location.
        if (city.isLocationInitialized()) {
            values.put("lat", city.location.latitude)
            values.put("lng", city.location.longitude)
        }
    }

    private fun readCity(c: Cursor): City {
        // The City is built from city_id; its other fields are set afterwards.
        val city = City(c.text("city_id"))
        city.city = c.text("city")
        city.state = c.text("state")
        city.country = c.text("country")
        city.countryCode = c.text("country_code")
        city.cityIata = c.text("city_iata")
        city.geoNameId = c.text("geoname_id")
        city.timezoneID = c.text("timezone")
        val lat = c.doubleOrNull("lat")
        val lng = c.doubleOrNull("lng")
        // The location is set only when both coordinates are non-NULL; a row with only one of them
        // gives a city without location.
        if (lat != null && lng != null) {
            val location = Location("")
            location.latitude = lat
            location.longitude = lng
            city.location = location
        }
        return city
    }

    /**
     * NULL reads as an empty string; textOrNull is used where NULL has to stay apart, as for a
     * flight's last_updated.
     */
    private fun Cursor.text(column: String): String = textOrNull(column) ?: ""

    /**
     * getColumnIndexOrThrow throws for a column name the query did not return, so a misspelt name
     * fails at once instead of reading index -1.
     */
    private fun Cursor.textOrNull(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    /**
     * isNull is checked first because getDouble gives no way to tell NULL from a number.
     */
    private fun Cursor.doubleOrNull(column: String): Double? {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getDouble(index)
    }

    companion object {
        private const val DATABASE_NAME = "airport.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; onCreate runs only
         * for new ones.
         */
        private const val DATABASE_VERSION = 1

        private const val T_FLIGHTS = "flight_trips"
        private const val T_HOTELS = "hotel_trips"
        private const val T_CARS = "car_trips"
        private const val T_CLOCKS = "clocks"
        private const val T_CONTACTS = "contacts"
        private const val T_TEMPLATES = "pl_templates"
        private const val T_TEMPLATE_CATEGORIES = "pl_template_categories"
        private const val T_TEMPLATE_ITEMS = "pl_template_items"
        private const val T_PL_TRIPS = "pl_trips"
        private const val T_PL_CATEGORIES = "pl_categories"
        private const val T_PL_ITEMS = "pl_items"

        /** A City as stored with hotel stays, rental cars and clocks. */
        private const val CITY_COLUMNS =
            "city_id TEXT NOT NULL DEFAULT '', city TEXT NOT NULL DEFAULT '', state TEXT NOT NULL DEFAULT ''," +
                " country TEXT NOT NULL DEFAULT '', country_code TEXT NOT NULL DEFAULT ''," +
                " city_iata TEXT NOT NULL DEFAULT '', geoname_id TEXT NOT NULL DEFAULT ''," +
                " timezone TEXT NOT NULL DEFAULT '', lat REAL, lng REAL"

        /** Fixed width, so that text order is time order. */
        private val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss")
        /**
         * A DATE_TIME value begins with this text, which is what lets listTrips compare checkout
         * and dropoff with today's date.
         */
        private val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd")

        /** lastUpdated of a flight trip that was never updated. */
        private val NEVER_UPDATED: LocalDateTime = LocalDateTime.of(1970, 1, 1, 0, 0)

        /**
         * Seven days in milliseconds: 604,800,000.
         */
        private const val CONTACTS_MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000
    }
}
