/*
 * Shared millisecond timestamp, zero until set, a static field for Java.
 */
package app.promo

object LastUpdate {
    @JvmField
    var timeMillis: Long = 0
}
