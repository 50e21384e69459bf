/*
 * Bundles the ATM screen's data into one packet: the player's balance, a list of transactions and
 * a list of marketplace items. write puts the balance first, then each list as a count followed by
 * its entries. The buffer constructor reads them back in exactly that sequence, so a change on one
 * side must be mirrored on the other. Market items use the same field layout as the marketplace
 * update packet, and itemData is empty on arrival.
 */
package majestic.hud.network

import majestic.hud.data.MarketItem
import majestic.hud.data.Transaction
import majestic.hud.data.TransactionType
import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

// Пакет для открытия экрана банкомата с балансом, транзакциями и предметами маркета
class OpenAtmScreenPacket(
    val playerBalance: Int,
    val transactions: List<Transaction>,
    val marketItems: List<MarketItem> = emptyList()
) : FabricPacket {
    companion object {
        /**
         * Incoming packets with this id are decoded through the buffer constructor passed here.
         */
        val TYPE = PacketType.create(
            class_2960("majestic-economy", "open_atm_screen"),
            ::OpenAtmScreenPacket
        )
    }
    
    /**
     * Kotlin evaluates these named arguments in the order they are written. That is what keeps the
     * balance, transactions and market items read in the order write emits them.
     */
    constructor(buf: class_2540) : this(
        playerBalance = buf.readInt(),
        transactions = buildList {
            val size = buf.readInt()
            repeat(size) {
                add(Transaction(
                    id = buf.method_19772(),
                    type = buf.method_10818(TransactionType::class.java),
                    amount = buf.readInt(),
                    timestamp = buf.method_19772(),
                    description = buf.method_19772(),
                    // пустая строка означает отсутствие игрока
                    fromPlayer = buf.method_19772().ifEmpty { null },
                    toPlayer = buf.method_19772().ifEmpty { null }
                ))
            }
        },
        marketItems = buildList {
            // If the sender kept the default empty marketItems, this reads a count of 0 and yields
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
        buf.writeInt(playerBalance)
        
        // Записываем транзакции
        buf.writeInt(transactions.size)
        transactions.forEach { transaction ->
            buf.method_10814(transaction.id)
            buf.method_10817(transaction.type)
            buf.writeInt(transaction.amount)
            buf.method_10814(transaction.timestamp)
            buf.method_10814(transaction.description)
            // A null player is sent as an empty string and turned back into null by the reader's
            // ifEmpty. A player name that really is empty therefore also arrives as null.
            buf.method_10814(transaction.fromPlayer ?: "")
            buf.method_10814(transaction.toPlayer ?: "")
        }
        
        // Записываем предметы маркета
        buf.writeInt(marketItems.size)
        // Each entry writes the same eight fields in the same order as the market item reader
        // above.
        marketItems.forEach { item ->
            buf.method_10814(item.id)
            // itemData is not written, so the receiving side always gets an empty string.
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
