/*
 * The three trip kinds that listTrips tags each MyTrip with.
 */
package com.garvero.airport.common

enum class MyTripsType { FLIGHT, HOTEL, RENTALCAR }
