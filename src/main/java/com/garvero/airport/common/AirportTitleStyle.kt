/*
 * Two title styles for an airport: DEFAULT and ORANGE.
 */
package com.garvero.airport.common

enum class AirportTitleStyle { DEFAULT, ORANGE }
