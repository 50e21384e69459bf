package majestic.hud.data

/**
 * Storage class for all marketplace data
 */
data class MarketplaceStorage(
    val items: MutableList<MarketItem> = mutableListOf()
)
