/*
 * Carries the server's reply to a bank request: a success flag, a message key, the resulting
 * balance and string arguments. On the wire it is a boolean, a string and an int, then an int
 * count followed by that many strings. The buffer constructor mirrors write field by field, and
 * TYPE registers the packet under bank_operation_response.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

/**
 * Сетевой пакет для ответа на банковские операции.
 */
class BankOperationResponsePacket(
    val success: Boolean,
    val messageKey: String,
    val newBalance: Int = 0,
    val args: Array<String> = emptyArray()
) : FabricPacket {

    constructor(buf: class_2540) : this(
        buf.readBoolean(),
        buf.method_19772(),
        buf.readInt(),
        Array(buf.readInt()) { buf.method_19772() }
    )

    override fun write(buf: class_2540) {
        buf.writeBoolean(success)
        buf.method_10814(messageKey)
        buf.writeInt(newBalance)
        // The count is written before the strings so the reader can size its array; empty args
        // write just 0.
        buf.writeInt(args.size)
        for (arg in args) {
            buf.method_10814(arg)
        }
    }

    override fun getType(): PacketType<*> = TYPE

    companion object {
        val TYPE: PacketType<BankOperationResponsePacket> = PacketType.create(
            class_2960("majestic-economy", "bank_operation_response"),
            ::BankOperationResponsePacket
        )
    }
}
