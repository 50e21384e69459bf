/*
 * Carries one client request to the server: an operation, an amount and a recipient name that
 * defaults to empty. The buffer constructor reads the fields in exactly the order write emits
 * them, and TYPE binds the bank_operation identifier to that constructor as its decoder.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

/**
 * Сетевой пакет для клиент-серверных банковских операций.
 */
class BankOperationPacket(
    val operation: BankOperation,
    val amount: Int,
    val targetPlayer: String = ""
) : FabricPacket {

    constructor(buf: class_2540) : this(
        buf.method_10818(BankOperation::class.java),
        buf.readInt(),
        buf.method_19772()
    )

    override fun write(buf: class_2540) {
        buf.method_10817(operation)
        buf.writeInt(amount)
        buf.method_10814(targetPlayer)
    }

    override fun getType(): PacketType<*> = TYPE

    companion object {
        val TYPE: PacketType<BankOperationPacket> = PacketType.create(
            class_2960("majestic-economy", "bank_operation"),
            ::BankOperationPacket
        )
    }
}
