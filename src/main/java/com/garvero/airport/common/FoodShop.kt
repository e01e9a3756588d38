/*
 * Holds a shop's type plus text details, each defaulting to empty.
 */
package com.garvero.airport.common

data class FoodShop(var shopType: FoodShopTypes) {

    var name = ""
    var location = ""
    var displayTag = ""
    var timing = ""
    var shopPhone = ""
    var description = ""
}
