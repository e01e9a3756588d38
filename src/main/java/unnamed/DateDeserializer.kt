/*
 * Rebuilds a ZonedDateTime for Gson from a JSON object holding the zone id and separate date and
 * time fields, as described inside the method. A JSON null yields null instead of a value. Each
 * field is read by walking the same nested path from the root, then the six numbers are combined
 * into a local date-time and placed in the named zone.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.text.ParseException
import java.lang.reflect.Type

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DateDeserializer: JsonDeserializer<ZonedDateTime> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ZonedDateTime? {

        // Expects a field-by-field serialized ZonedDateTime:
        // {"dateTime":{"date":{"day","month","year"},"time":{"hour","minute","second"}},"zone":{"id"}}
        try {
            if (!json.isJsonNull) {
                // Missing keys or non-object values throw from Gson's accessors; the catch only
                // handles ParseException, so those errors reach the caller.
                val jsonObject = json.asJsonObject
                // ZoneId.of accepts region ids such as "Europe/Paris" or offsets such as "+02:00"
                // and throws DateTimeException for anything else.
                val zoneId = jsonObject
                    .get("zone").asJsonObject
                    .get("id").asString
                val day = jsonObject
                    .get("dateTime").asJsonObject
                    .get("date").asJsonObject
                    .get("day").asInt
                val month = jsonObject
                    .get("dateTime").asJsonObject
                    .get("date").asJsonObject
                    .get("month").asInt
                val year = jsonObject
                    .get("dateTime").asJsonObject
                    .get("date").asJsonObject
                    .get("year").asInt
                val hour = jsonObject
                    .get("dateTime").asJsonObject
                    .get("time").asJsonObject
                    .get("hour").asInt
                val minute = jsonObject
                    .get("dateTime").asJsonObject
                    .get("time").asJsonObject
                    .get("minute").asInt
                val second = jsonObject
                    .get("dateTime").asJsonObject
                    .get("time").asJsonObject
                    .get("second").asInt
                // LocalDateTime.of checks ranges, so day 31 with month 4 throws DateTimeException;
                // nanoseconds are always zero here.
                return LocalDateTime.of(
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second
                ).atZone(ZoneId.of(zoneId))
            }
        } catch (ignore: ParseException) {}

        // Reached when the input is a JSON null or a ParseException was caught.
        return null
    }
}
