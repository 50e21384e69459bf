/*
 * Defines the coin class, built with method_7889(64) settings, whose tooltip gets one fixed extra
 * line.
 */
package majestic.hud.item

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561

class MajesticCoinItem : class_1792(class_1792.class_1793().method_7889(64)) {

    override fun method_7851(
        stack: class_1799,
        level: class_1937?,
        tooltipComponents: MutableList<class_2561>,
        isAdvanced: class_1836
    ) {
        // Adds exactly one entry per call, whatever the stack, level or isAdvanced values are.
        tooltipComponents.add(class_2561.method_43471("item.majestic-economy.coin.tooltip"))
    }
}
