/*
 * Holds one player's balance and transaction history, newest first; each add trims the oldest
 * entry once the list passes 500.
 */
package majestic.hud.data

import java.util.UUID

data class PlayerBankData(
    val playerId: UUID,
    var playerName: String,
    var balance: Int = 0,
    val transactions: MutableList<Transaction> = mutableListOf()
) {
    fun addTransaction(transaction: Transaction) {
        transactions.add(0, transaction)
        // Keep only the last 500 transactions
        if (transactions.size > 500) {
            // The newest entry goes in at index 0, so the last element is the oldest.
            transactions.removeAt(transactions.size - 1)
        }
    }
    
    fun getRecentTransactions(limit: Int = 10): List<Transaction> {
        return transactions.take(limit)
    }
}
