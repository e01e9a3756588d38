package com.garvero.airport.common

/**
 * App-wide settings. The device values are filled by MainActivity.initScreen; the airport's country is
 * replaced by the loaded airport's one (EmergencyContacts).
 */
object Constants {
    /**
     * Fixed value; the other members below are set while the app runs.
     */
    const val STORE_TYPE = "google"
    val skuList = listOf("remove_ads")

    var langShort = "en"
    var model = ""
    var version = ""
    var versionName = ""
    var deviceType = "google-p"
    /**
     * 1f and the zero dp sizes stay in place only until the screen values are filled in.
     */
    var scale = 1f
    var dpHeight = 0f
    var dpWidth = 0f

    /**
     * Replaced by the loaded airport's country; DatabaseHandler tags and checks cached contacts
     * against this code.
     */
    var DEFAULT_COUNTRY_CODE = "US"
    var DEFAULT_COUNTRY = "United States"

    val SUPPORTED_LOCALES = listOf("en", "de", "fr", "es", "it", "nl", "pt", "ru", "ja", "ko", "zh", "tr", "sv", "no", "da", "fi", "pl")
    val KIWI_CURRENCIES = listOf("USD", "EUR", "GBP", "JPY", "AUD", "CAD", "CHF", "CNY", "HKD", "NZD", "SEK", "KRW", "SGD", "NOK", "MXN", "INR", "RUB")
}
