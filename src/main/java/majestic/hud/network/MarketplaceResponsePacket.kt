/*
 * Carries the server's answer to a marketplace request: a success flag, a translation key, a
 * balance, string arguments and an optional list of listings. write emits the three scalar fields,
 * then a count-prefixed argument array and a count-prefixed item list. The buffer constructor
 * reads them back in the same order through readArgs and readItems. Item data is never written, so
 * listings rebuilt on the receiving side always carry an empty itemData.
 */
package majestic.hud.network

import majestic.hud.data.MarketItem
import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

// Response от сервера
class MarketplaceResponsePacket(
    val success: Boolean,
    val messageKey: String,
    val newBalance: Int = 0,
    val args: Array<String> = arrayOf(),
    val updatedItems: List<MarketItem> = emptyList()
) : FabricPacket {

    companion object {
        val TYPE: PacketType<MarketplaceResponsePacket> = PacketType.create(
            class_2960("majestic-economy", "marketplace_response")
        ) { buf -> MarketplaceResponsePacket(buf) }

        // Вспомогательные функции для десериализации массивов
        private fun readArgs(buf: class_2540): Array<String> {
            // The count is read before the strings it prefixes; a count of 0 yields an empty
            // array, matching an empty args on the writing side.
            val argsCount = buf.readInt()
            return Array(argsCount) { buf.method_19772() }
        }

        private fun readItems(buf: class_2540): List<MarketItem> {
            val itemsCount = buf.readInt()
            return List(itemsCount) {
                // The fields are read positionally in exactly the order write emits them, with
                // itemData filled in at the fourth position without reading anything from the
                // buffer.
                MarketItem(
                    buf.method_19772(),  // id
                    buf.method_10790(),  // sellerUuid
                    buf.method_19772(),  // sellerName
                    "",                  // itemData (не передаем)
                    buf.method_19772(),  // itemName
                    buf.method_19772(),  // itemId
                    buf.readInt(),       // itemCount
                    buf.readInt(),       // price
                    buf.method_19772()   // timestamp
                )
            }
        }
    }

    /**
     * Kotlin evaluates these arguments in order, so readArgs starts right after the balance and
     * readItems right after the last argument.
     */
    constructor(buf: class_2540) : this(
        buf.readBoolean(),
        buf.method_19772(),
        buf.readInt(),
        readArgs(buf),
        readItems(buf)
    )

    override fun write(buf: class_2540) {
        buf.writeBoolean(success)
        buf.method_10814(messageKey)
        buf.writeInt(newBalance)
        
        // Записываем массив аргументов
        buf.writeInt(args.size)
        args.forEach { buf.method_10814(it) }
        
        // Записываем список товаров
        buf.writeInt(updatedItems.size)
        // Each item is written as id, sellerUuid, sellerName, itemName, itemId, itemCount, price
        // and timestamp, and readItems must read them in that same sequence.
        updatedItems.forEach { item ->
            buf.method_10814(item.id)
            // The UUID is written with method_10797 and read back with method_10790 in readItems.
            buf.method_10797(item.sellerUuid)
            buf.method_10814(item.sellerName)
            buf.method_10814(item.itemName)
            buf.method_10814(item.itemId)
            buf.writeInt(item.itemCount)
            buf.writeInt(item.price)
            buf.method_10814(item.timestamp)
            // itemData не отправляем
        }
    }

    override fun getType(): PacketType<*> = TYPE
}
