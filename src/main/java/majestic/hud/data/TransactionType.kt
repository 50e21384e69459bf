/*
 * Lists the kinds of balance change a transaction can record.
 */
package majestic.hud.data

enum class TransactionType {
    DEPOSIT,
    WITHDRAW,
    TRANSFER_IN,
    TRANSFER_OUT,
    MARKETPLACE_SALE,
    MARKETPLACE_PURCHASE
}
