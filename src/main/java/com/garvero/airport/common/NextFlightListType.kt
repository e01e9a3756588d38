/*
 * Two kinds of next-flight list, WEBPORT and KIWI, told apart.
 */
package com.garvero.airport.common

enum class NextFlightListType { WEBPORT, KIWI }
