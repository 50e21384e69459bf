/*
 * Reports the result of a reward claim as a success flag plus a message. write sends them and the
 * buffer constructor rebuilds them in the same order.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

class RewardClaimedPacket(
    val success: Boolean,
    val message: String
) : FabricPacket {
    companion object {
        val TYPE = PacketType.create(
            class_2960("majestic-economy", "reward_claimed"),
            ::RewardClaimedPacket
        )
    }
    
    constructor(buf: class_2540) : this(
        success = buf.readBoolean(),
        message = buf.method_19772()
    )
    
    /**
     * The flag goes before the message, and the constructor reads them in that order.
     */
    override fun write(buf: class_2540) {
        buf.writeBoolean(success)
        buf.method_10814(message)
    }
    
    override fun getType(): PacketType<*> = TYPE
}
