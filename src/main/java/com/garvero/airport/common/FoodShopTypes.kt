/*
 * Two food-place kinds: SHOP, for shops, and DINE, for places to eat.
 */
package com.garvero.airport.common

enum class FoodShopTypes { SHOP, DINE }
