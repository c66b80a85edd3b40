package app.promo

/**
 * Process-wide holder; timeMillis stays 0 until something assigns it.
 */
object LastUpdate {
    var timeMillis: Long = 0
}
