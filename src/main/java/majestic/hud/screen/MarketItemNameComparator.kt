/*
 * Supplies a client-only Comparator<MarketItem> whose order comes solely from compareValues on
 * each item's itemName.
 */
package majestic.hud.screen

import majestic.hud.data.MarketItem

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class MarketItemNameComparator : Comparator<MarketItem> {
    /**
     * Orders alphabetically by itemName; nulls sort first.
     */
    override fun compare(a: MarketItem, b: MarketItem) = compareValues(a.itemName, b.itemName)
}
