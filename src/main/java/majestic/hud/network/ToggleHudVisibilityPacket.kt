/*
 * Carries no data. Receiving a packet with this id is itself the signal, so both constructors
 * produce the same empty packet.
 */
package majestic.hud.network

import net.fabricmc.fabric.api.networking.v1.FabricPacket
import net.fabricmc.fabric.api.networking.v1.PacketType
import net.minecraft.class_2540
import net.minecraft.class_2960

class ToggleHudVisibilityPacket() : FabricPacket {
    companion object {
        val TYPE = PacketType.create(
            class_2960("majestic-economy", "toggle_hud_visibility"),
            ::ToggleHudVisibilityPacket
        )
    }
    
    /**
     * The buffer is left unread to match write, which puts nothing into it. This constructor is
     * what TYPE uses to decode the packet.
     */
    constructor(buf: class_2540) : this()
    
    override fun write(buf: class_2540) {
        // Пустой пакет - только сигнал переключения
    }
    
    override fun getType(): PacketType<*> = TYPE
}
