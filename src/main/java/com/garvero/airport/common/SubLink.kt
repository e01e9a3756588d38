/*
 * Wraps one SubLinkType value, fixed when the SubLink is built.
 */
package com.garvero.airport.common

class SubLink(val type: SubLinkType)
