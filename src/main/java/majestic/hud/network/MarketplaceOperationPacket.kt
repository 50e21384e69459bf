/*
 * Carries one marketplace request from client to server: the operation, a listing id and a price.
 * The buffer constructor reads these three fields in the same order that write emits them, so the
 * two must be changed together.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

class MarketplaceOperationPacket(
    val operation: MarketplaceOperation,
    val itemId: String = "",
    val price: Int = 0
) : FabricPacket {

    companion object {
        val TYPE: PacketType<MarketplaceOperationPacket> = PacketType.create(
            class_2960("majestic-economy", "marketplace_operation")
        ) { buf -> MarketplaceOperationPacket(buf) }
    }

    /**
     * The arguments are evaluated left to right, which matches the order of the three writes in
     * write.
     */
    constructor(buf: class_2540) : this(
        buf.method_10818(MarketplaceOperation::class.java),
        buf.method_19772(),
        buf.readInt()
    )

    override fun write(buf: class_2540) {
        buf.method_10817(operation)
        buf.method_10814(itemId)
        buf.writeInt(price)
    }

    override fun getType(): PacketType<*> = TYPE
}
