/*
 * Holds four slots and runs a server-side timer that turns one ingot from each of slots 0 to 2
 * into one coin in slot 3. Each tick, crafting starts when all three input slots hold
 * MAJESTIC_INGOT and slot 3 can take another coin. craftingProgress then counts up to
 * maxCraftingTime, and completeCrafting removes the ingots and sets hasCompletedResult.
 * updateResult turns that flag into a coin in slot 3. Taking from or changing an input slot
 * cancels a running craft or a waiting result. The menu reads progress and the crafting flag
 * through dataAccess, and all timer fields are saved to the tag and loaded from it.
 */
package majestic.hud.block

import kotlin.random.Random

import majestic.hud.item.CustomItems
import majestic.hud.screen.CoiningTableMenu
import majestic.hud.sound.CustomSounds

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory
import net.minecraft.class_1262
import net.minecraft.class_1263
import net.minecraft.class_1264
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2371
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2540
import net.minecraft.class_2561
import net.minecraft.class_2624
import net.minecraft.class_2680
import net.minecraft.class_2770
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_3913

class CoiningTableBlockEntity(pos: class_2338, state: class_2680) : class_2624(BlockEntityTypes.COINING_TABLE, pos, state), ExtendedScreenHandlerFactory {
    /**
     * Slots 0 to 2 are read as inputs by canCraft and completeCrafting, and slot 3 is the result
     * slot that updateResult fills; all four start as the empty stack.
     */
    private val items = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037)

    override fun method_17823(): class_2561 = class_2561.method_43471("container.majestic-economy.coining_table")

    /**
     * Both menu factories pass the same dataAccess, so the menu reads the live timer fields
     * instead of a copy.
     */
    override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703? {
        return CoiningTableMenu(containerId, inventory, this, dataAccess)
    }

    override fun method_5465(containerId: Int, inventory: class_1661): class_1703? {
        return CoiningTableMenu(containerId, inventory, this, dataAccess)
    }

    /**
     * The block position is the only extra data written for screen opening, so the receiving side
     * can find this entity from it.
     */
    override fun writeScreenOpeningData(player: class_3222, buf: class_2540) {
        buf.method_10807(method_11016())
    }

    override fun method_5439(): Int = INVENTORY_SIZE

    override fun method_5442(): Boolean = items.all { it.method_7960() }

    /**
     * A slot outside 0 to 3 reads as the empty stack instead of throwing.
     */
    override fun method_5438(slot: Int): class_1799 =
        if (slot in items.indices) items[slot] else class_1799.field_8037

    override fun method_5434(slot: Int, amount: Int): class_1799 {
        // The result slot gives up items only while it holds MAJESTIC_COIN, and taking coins never
        // cancels crafting, unlike the input slots below.
        if (slot == 3) {
            if (!items[3].method_7960() && items[3].method_7909() == CustomItems.MAJESTIC_COIN) {
                val stack = class_1262.method_5430(items, slot, amount)
                if (!stack.method_7960()) {
                    markDirtyAndUpdate()
                }
                return stack
            }
            return class_1799.field_8037
        }
        // Taking anything from an input slot cancels a run or a waiting result, because the ingots
        // it counted on may be gone.
        val stack = class_1262.method_5430(items, slot, amount)
        if (!stack.method_7960()) {
            if (isCrafting || hasCompletedResult) {
                stopCrafting()
                hasCompletedResult = false
                soundPlayed = false
            }
            markDirtyAndUpdate()
        }
        return stack
    }

    override fun method_5441(slot: Int): class_1799 = class_1262.method_5428(items, slot)

    /**
     * Automation may not put anything into the result slot.
     */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = slot != 3

    /**
     * The stack is stored before it is clamped, so the clamp changes the stored object itself; for
     * example, if method_5444 returns 64, an 80 stack is kept as 64.
     */
    override fun method_5447(slot: Int, stack: class_1799) {
        if (slot in items.indices) {
            val oldStack = items[slot]
            items[slot] = stack
            if (stack.method_7947() > method_5444()) {
                stack.method_7939(method_5444())
            }

            // The result slot does not interrupt crafting
            if (slot != 3 && !class_1799.method_31577(oldStack, stack)) {
                if (isCrafting || hasCompletedResult) {
                    stopCrafting()
                    hasCompletedResult = false
                    soundPlayed = false
                }
                markDirtyAndUpdate()
            }
        }
    }
    /**
     * Counts ticks of the current run from 0; the run finishes on the tick it reaches
     * maxCraftingTime (100).
     */
    var craftingProgress = 0
        private set
    private var craftingTime = 0
    val maxCraftingTime = 100
    var isCrafting = false
        private set
    /**
     * JvmName keeps the JVM getter named hasCompletedResult; the flag is set by completeCrafting
     * and cleared once updateResult has acted on it.
     */
    @get:JvmName("hasCompletedResult")
    var hasCompletedResult = false
        private set

    /**
     * Never reset, so stopCraftingAndDropItems drops the contents at most once for each entity.
     */
    private var itemsDropped = false
    /**
     * Records that the start sound was sent in this run, so stopping knows whether to send the
     * stop packet.
     */
    private var soundPlayed = false
    private var isUpdatingResult = false  // Flag to prevent recursion

    override fun method_5443(player: class_1657): Boolean = class_1263.method_49105(this, player)

    /**
     * Emptying all slots also cancels any run or waiting result.
     */
    override fun method_5448() {
        items.clear()
        if (isCrafting || hasCompletedResult) {
            stopCrafting()
            hasCompletedResult = false
            soundPlayed = false
        }
        markDirtyAndUpdate()
    }

    /**
     * updateResult at the end turns a saved waiting result into a coin right after loading.
     */
    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)
        items.clear()
        class_1262.method_5429(tag, items)
        craftingProgress = tag.method_10550("CraftingProgress")
        craftingTime = tag.method_10550("CraftingTime")
        isCrafting = tag.method_10577("IsCrafting")
        hasCompletedResult = tag.method_10577("HasCompletedResult")
        soundPlayed = tag.method_10577("SoundPlayed")
        updateResult()
    }

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
        class_1262.method_5426(tag, items)
        tag.method_10569("CraftingProgress", craftingProgress)
        tag.method_10569("CraftingTime", craftingTime)
        tag.method_10556("IsCrafting", isCrafting)
        tag.method_10556("HasCompletedResult", hasCompletedResult)
        tag.method_10556("SoundPlayed", soundPlayed)
    }

    /**
     * Skipped while updateResult is running, so stack changes made inside it do not start a second
     * update.
     */
    private fun markDirtyAndUpdate() {
        if (!isUpdatingResult) {
            method_5431()
            updateResult()
        }
    }

    /**
     * The steps run in a fixed order: decide whether to start or stop, advance the timer, then
     * place any finished coin. A run that starts on a tick counts 1 on that same tick, so
     * completeCrafting fires on the 100th tick of the run.
     */
    fun tick() {
        if (field_11863?.field_9236 == true) return

        val canCraft = canCraft()
        // If slot 3 holds a full coin stack, canAddResult is false, so no run starts; a running
        // craft is stopped and its waiting result dropped.
        if (canCraft && !isCrafting && canAddResult()) {
            startCrafting()
        } else if ((!canCraft || !canAddResult()) && isCrafting) {
            stopCrafting()
            hasCompletedResult = false
        }

        if (isCrafting) {
            // The sound is sent once per run, because startCrafting clears soundPlayed and this
            // sets it.
            if (!soundPlayed) {
                playCraftingSound()
                soundPlayed = true
            }

            craftingProgress++
            if (craftingProgress >= maxCraftingTime) {
                completeCrafting()
            }
            method_5431()
        }

        updateResult()
    }

    private fun startCrafting() {
        isCrafting = true
        craftingProgress = 0
        craftingTime = maxCraftingTime
        hasCompletedResult = false
        soundPlayed = false
        method_5431()
    }

    private fun stopCrafting() {
        if (soundPlayed) {
            stopCraftingSound()
        }
        isCrafting = false
        craftingProgress = 0
        craftingTime = 0
        soundPlayed = false
        method_5431()
    }

    /**
     * canCraft is checked again, so this consumes only if all three input slots still hold ingots;
     * consumedCount is then 3. For example, inputs of 5, 2 and 1 become 4, 1 and 0 for one coin,
     * which updateResult places at once.
     */
    private fun completeCrafting() {
        if (canCraft()) {
            var consumedCount = 0
            for (i in 0..2) {
                val stack = method_5438(i)
                if (stack.method_7909() == CustomItems.MAJESTIC_INGOT && !stack.method_7960()) {
                    items[i].method_7934(1)
                    consumedCount++
                }
            }
            if (consumedCount >= 3) {
                hasCompletedResult = true
                // field_11863 may be null, and particles spawn only when it is set and field_9236
                // is false.
                if (field_11863?.field_9236 == false) {
                    spawnCraftingParticles()
                }
            }
        }
        isCrafting = false
        craftingProgress = 0
        soundPlayed = false
        method_5431()
        updateResult()
    }

    private fun playCraftingSound() {
        field_11863?.let { level ->
            if (!level.field_9236) {
                level.method_8396(null, method_11016(), CustomSounds.COINING_TABLE_CRAFT, class_3419.field_15245, 0.8f, 1.2f)
            }
        }
    }

    /**
     * Sends a class_2770 packet for the craft sound in the same category to each server player
     * inside a box built around the block centre with 32.0 on each axis; other players get
     * nothing.
     */
    private fun stopCraftingSound() {
        field_11863?.let { level ->
            if (!level.field_9236) {
                (level as? class_3218)?.let { serverLevel ->
                    val players = serverLevel.method_18467(
                        class_1657::class.java,
                        class_238.method_30048(class_243.method_24953(method_11016()), 32.0, 32.0, 32.0)
                    )
                    for (player in players) {
                        if (player is class_3222) {
                            player.field_13987.method_14364(
                                class_2770(
                                    CustomSounds.COINING_TABLE_CRAFT.method_14833(),
                                    class_3419.field_15245
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A waiting result adds one coin: an empty slot gets a new stack of 1, and a coin stack below
     * its max grows by one, so 63 of 64 becomes 64.
     */
    fun updateResult() {
        if (isUpdatingResult) return
        isUpdatingResult = true
        try {
            if (hasCompletedResult) {
                val currentResult = method_5438(3)
                if (currentResult.method_7960()) {
                    items[3] = class_1799(CustomItems.MAJESTIC_COIN, 1)
                    method_5431()
                } else if (currentResult.method_7909() == CustomItems.MAJESTIC_COIN &&
                    currentResult.method_7947() < currentResult.method_7914()) {
                    currentResult.method_7933(1)
                    method_5431()
                }
                hasCompletedResult = false
            }
        } finally {
            isUpdatingResult = false
        }
    }

    /**
     * Counts input slots holding ingots, not ingots, so 10 ingots in slot 0 with slots 1 and 2
     * empty gives 1 and fails.
     */
    private fun canCraft(): Boolean {
        val ingots = (0..2).count { method_5438(it).let { stack -> stack.method_7909() == CustomItems.MAJESTIC_INGOT && !stack.method_7960() } }
        return ingots >= 3
    }

    /**
     * The result slot accepts another coin only when it is empty or holds coins below their max
     * stack size.
     */
    private fun canAddResult(): Boolean {
        val currentResult = method_5438(3)
        return currentResult.method_7960() || (currentResult.method_7909() == CustomItems.MAJESTIC_COIN &&
                currentResult.method_7947() < currentResult.method_7914())
    }

    /**
     * Returns at once on the client and after the first call. Stopping the run also stops its
     * sound; otherwise only a sound already sent is stopped. Each non-empty stack drops at the
     * block centre, and then the slots are cleared.
     */
    fun stopCraftingAndDropItems(level: class_1937, pos: class_2338) {
        if (level.field_9236) return
        if (itemsDropped) return
        itemsDropped = true

        if (isCrafting) {
            stopCrafting()
        } else if (soundPlayed) {
            stopCraftingSound()
        }

        for (i in 0 until method_5439()) {
            val stack = method_5438(i)
            if (!stack.method_7960()) {
                class_1264.method_5449(level, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack)
            }
        }
        hasCompletedResult = false
        items.clear()
        method_5431()
    }

    /**
     * Index 0 is progress, 1 is maxCraftingTime, and 2 is isCrafting as 1 or 0; any other index
     * reads 0. Writes to index 1 are ignored because maxCraftingTime is a val.
     */
    private val dataAccess = object : class_3913 {
        override fun method_17390(index: Int): Int = when (index) {
            0 -> craftingProgress
            1 -> maxCraftingTime
            2 -> if (isCrafting) 1 else 0  // Sync isCrafting as int
            else -> 0
        }

        override fun method_17391(index: Int, value: Int) {
            when (index) {
                0 -> craftingProgress = value
                2 -> isCrafting = value == 1  // Set isCrafting from int
                else -> {}
            }
        }

        override fun method_17389(): Int = 3
    }

    /**
     * Fifteen particles of the first type start within 0.6 of the centre horizontally and 0.2 to
     * 1.0 above the base, with small random offset values. Eight of the second type follow with
     * count 1 and zero offsets.
     */
    fun spawnCraftingParticles() {
        val level = field_11863 as? class_3218 ?: return
        val random = Random.Default
        for (i in 0 until 15) {
            val offsetX = (random.nextDouble() - 0.5) * 1.2
            val offsetY = random.nextDouble() * 0.8 + 0.2
            val offsetZ = (random.nextDouble() - 0.5) * 1.2
            val velocityX = (random.nextDouble() - 0.5) * 0.1
            val velocityY = random.nextDouble() * 0.1 + 0.05
            val velocityZ = (random.nextDouble() - 0.5) * 0.1
            level.method_14199(
                class_2398.field_11239,
                method_11016().method_10263() + 0.5 + offsetX, method_11016().method_10264() + offsetY, method_11016().method_10260() + 0.5 + offsetZ,
                0, velocityX, velocityY, velocityZ, 1.0
            )
        }
        for (i in 0 until 8) {
            val offsetX = (random.nextDouble() - 0.5) * 0.8
            val offsetY = random.nextDouble() * 0.6 + 0.3
            val offsetZ = (random.nextDouble() - 0.5) * 0.8
            level.method_14199(
                class_2398.field_11205,
                method_11016().method_10263() + 0.5 + offsetX, method_11016().method_10264() + offsetY, method_11016().method_10260() + 0.5 + offsetZ,
                1, 0.0, 0.0, 0.0, 0.0
            )
        }
    }

    companion object {
        /**
         * Three input slots plus one result slot.
         */
        private const val INVENTORY_SIZE = 4
    }
}
