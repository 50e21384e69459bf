/*
 * Names the three requests a client can send to the server's marketplace handler.
 */
package majestic.hud.network

enum class MarketplaceOperation {
    LIST_ITEM, BUY_ITEM, REMOVE_ITEM
}
