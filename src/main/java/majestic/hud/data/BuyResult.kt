/*
 * Lists the outcomes of a buy: SUCCESS, or the reason it failed.
 */
package majestic.hud.data

enum class BuyResult {
    SUCCESS,
    ITEM_NOT_FOUND,
    CANNOT_BUY_OWN_ITEM,
    INSUFFICIENT_FUNDS,
    TRANSFER_FAILED
}
