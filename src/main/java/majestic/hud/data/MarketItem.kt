/*
 * Holds one marketplace listing. Unless given, id is a fresh random UUID string and timestamp is
 * the local creation time. The timestamp is formatted as day.month.year with 24-hour time and
 * seconds.
 */
package majestic.hud.data

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

data class MarketItem(
    val id: String = UUID.randomUUID().toString(),
    val sellerUuid: UUID,
    val sellerName: String,
    val itemData: String,
    val itemName: String,
    val itemId: String = "",
    val itemCount: Int,
    val price: Int,
    val timestamp: String = LocalDateTime.now().format(TIMESTAMP_FORMAT)
) {
    companion object {
        val TIMESTAMP_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
    }
}
