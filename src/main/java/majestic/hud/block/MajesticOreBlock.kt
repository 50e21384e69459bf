/*
 * Defines an ore block with hardness and blast resistance both 3.0 through FabricBlockSettings,
 * plus a map color and further fixed settings.
 */
package majestic.hud.block

import net.fabricmc.fabric.api.`object`.builder.v1.block.FabricBlockSettings
import net.minecraft.class_2248
import net.minecraft.class_2498
import net.minecraft.class_3620

class MajesticOreBlock : class_2248(FabricBlockSettings.create().mapColor(class_3620.field_16023).strength(3.0f, 3.0f).method_29292().method_9626(class_2498.field_11544))
