/*
 * Defines a packet type registered under the claim_reward identifier that holds no fields, so both
 * the buffer constructor and write leave the buffer untouched.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

class ClaimRewardPacket : FabricPacket {
    companion object {
        val TYPE: PacketType<ClaimRewardPacket> = PacketType.create(
            class_2960("majestic-economy", "claim_reward")
        ) { buf -> ClaimRewardPacket(buf) }
    }

    constructor() {}

    /**
     * Nothing is read here, which keeps this constructor in step with the empty write below.
     */
    constructor(buf: class_2540) {}

    override fun write(buf: class_2540) {}

    override fun getType(): PacketType<*> = TYPE
}
