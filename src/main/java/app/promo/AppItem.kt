/*
 * Mutable record for one listed app; any field may stay null.
 */
package app.promo

 class AppItem {
    var id: String? = null
    var category: String? = null
    var imageUrl: String? = null
    var title: String? = null
    var description: String? = null

}
