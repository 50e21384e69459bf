/*
 * Sends a player's play time for today, the time required and whether the reward was already
 * claimed. These travel as two Long values and a Boolean, written and read in a fixed order.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

class PlayerTimeUpdatePacket(
    val playTimeToday: Long,
    val requiredTime: Long,
    val rewardClaimed: Boolean
) : FabricPacket {
    companion object {
        val TYPE = PacketType.create(
            class_2960("majestic-economy", "player_time_update"),
            ::PlayerTimeUpdatePacket
        )
    }
    
    constructor(buf: class_2540) : this(
        playTimeToday = buf.readLong(),
        requiredTime = buf.readLong(),
        rewardClaimed = buf.readBoolean()
    )
    
    /**
     * The buffer constructor reads in this same order: playTimeToday, requiredTime, then
     * rewardClaimed.
     */
    override fun write(buf: class_2540) {
        buf.writeLong(playTimeToday)
        buf.writeLong(requiredTime)
        buf.writeBoolean(rewardClaimed)
    }
    
    override fun getType(): PacketType<*> = TYPE
}
