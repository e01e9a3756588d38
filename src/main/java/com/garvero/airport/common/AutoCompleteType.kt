/*
 * The five kinds of entry an autocomplete can look up.
 */
package com.garvero.airport.common

enum class AutoCompleteType { AIRLINE, AIRPORT, CITY, CURRENCY, PACKINGTEMPLATE }
