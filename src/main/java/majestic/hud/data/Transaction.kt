/*
 * Holds one money movement as an immutable value, filling in a random id and the current local
 * time when none is given.
 */
package majestic.hud.data

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * The timestamp is stored as day-first text, so sorting these strings does not put transactions in
 * time order.
 */
data class Transaction(
    val id: String = UUID.randomUUID().toString(),
    val type: TransactionType,
    val amount: Int,
    val timestamp: String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")),
    val description: String,
    val descriptionKey: String = "",
    val descriptionArgs: List<String> = emptyList(),
    val fromPlayer: String? = null,
    val toPlayer: String? = null
)
