/*
 * The two temperature units; Weather starts out in CELSIUS.
 */
package com.garvero.airport.common

enum class TemperatureFormat { CELSIUS, FAHRENHEIT }
