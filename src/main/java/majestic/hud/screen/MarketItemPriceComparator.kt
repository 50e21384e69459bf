package majestic.hud.screen

import majestic.hud.data.MarketItem

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class MarketItemPriceComparator : Comparator<MarketItem> {
    /**
     * Orders by price ascending; nulls sort first.
     */
    override fun compare(a: MarketItem, b: MarketItem) = compareValues(a.price, b.price)
}
