/*
 * Lists what a transfer can report: success, or one reason it was refused.
 */
package majestic.hud.data

enum class TransferResult {
    SUCCESS,
    INVALID_AMOUNT,
    SENDER_NOT_FOUND,
    RECIPIENT_NOT_FOUND,
    INSUFFICIENT_FUNDS,
    SAME_PLAYER
}
