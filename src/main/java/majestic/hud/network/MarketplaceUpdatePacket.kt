/*
 * Carries a list of marketplace listings in one packet. write sends the item count and then each
 * item's fields. The buffer constructor reads them back in the same order to rebuild MarketItem
 * objects, and itemData comes back empty because it is never sent. TYPE ties the network id to
 * that constructor, so incoming packets are decoded through it.
 */
package majestic.hud.network

import majestic.hud.data.MarketItem
import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

// Легковесный пакет только для обновления маркета
class MarketplaceUpdatePacket(
    val items: List<MarketItem>
) : FabricPacket {
    companion object {
        /**
         * The buffer constructor is registered here as the decoder, so every packet with this id
         * is built by reading fields in the order write produced them.
         */
        val TYPE = PacketType.create(
            class_2960("majestic-economy", "marketplace_update"),
            ::MarketplaceUpdatePacket
        )
    }
    
    constructor(buf: class_2540) : this(
        items = buildList {
            // The count is read first. A count of 0 or less makes repeat run no times and yields
            // an empty list.
            val size = buf.readInt()
            repeat(size) {
                add(MarketItem(
                    id = buf.method_19772(),
                    sellerUuid = buf.method_10790(),
                    sellerName = buf.method_19772(),
                    itemData = "", // не передаётся по сети
                    itemName = buf.method_19772(),
                    itemId = buf.method_19772(),
                    itemCount = buf.readInt(),
                    price = buf.readInt(),
                    timestamp = buf.method_19772()
                ))
            }
        }
    )
    
    override fun write(buf: class_2540) {
        // For two items this writes 2 and then two blocks of eight fields each, which is exactly
        // what the reader loop consumes.
        buf.writeInt(items.size)
        items.forEach { item ->
            buf.method_10814(item.id)
            // itemData is skipped here, so the reader fills it with an empty string.
            buf.method_10797(item.sellerUuid)
            buf.method_10814(item.sellerName)
            buf.method_10814(item.itemName)
            buf.method_10814(item.itemId)
            buf.writeInt(item.itemCount)
            buf.writeInt(item.price)
            buf.method_10814(item.timestamp)
        }
    }
    
    override fun getType(): PacketType<*> = TYPE
}
