/*
 * Draws a client-only banking and marketplace panel and turns input on it into network packets.
 * method_25426 builds and registers every widget for all tabs once. From then on, method_25394
 * calls updateButtons on every frame, which sets each widget's field_22764 from currentTab,
 * currentMarketplaceTab and the held item, and clears the inputs of hidden tabs. The perform
 * methods check typed text against the cached playerBalance or a fresh inventory coin count, then
 * send a BankOperationPacket or MarketplaceOperationPacket and report through showMessage.
 * playerBalance, transactions and marketItems change only through updateBalance, addTransaction
 * and updateMarketItems, apart from the in-place sorting of marketItems. Marketplace row geometry
 * is computed twice, for drawing in renderItemList and for hit-testing in method_25402, so the two
 * must stay in step.
 */
package majestic.hud.screen

import majestic.hud.data.MarketItem
import majestic.hud.data.Transaction
import majestic.hud.data.TransactionType
import majestic.hud.item.CustomItems
import majestic.hud.network.BankOperation
import majestic.hud.network.BankOperationPacket
import majestic.hud.network.MarketplaceOperation
import majestic.hud.network.MarketplaceOperationPacket
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2522
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_7923
import kotlin.math.max
import kotlin.math.min

/**
 * Takes the starting balance and the two lists it reads. The properties hold the same list objects
 * they were given, and addTransaction, updateMarketItems and the sort clicks change those lists in
 * place. playerBalance is replaced only by updateBalance.
 */
@Environment(EnvType.CLIENT)
class SimpleAtmScreen(
    private var playerBalance: Int,
    private val transactions: MutableList<Transaction>,
    private val marketItems: MutableList<MarketItem> = mutableListOf()
) : class_437(class_2561.method_43471("gui.majestic-economy.atm.title")) {

    /**
     * Fixed panel size. The panel corner is derived from these two values, and every widget and
     * label is then placed at a hand-written offset from that corner. Changing them moves and
     * resizes the frame, but the inner offsets do not scale with it.
     */
    private val GUI_WIDTH = 480
    private val GUI_HEIGHT = 270

    /**
     * Every widget reference stays null until method_25426 runs. updateButtons reaches them only
     * through ?., so calling it earlier simply skips them.
     */
    private var depositButton: class_4185? = null
    private var withdrawButton: class_4185? = null
    private var transferButton: class_4185? = null
    private var amountInput: class_342? = null
    private var transferAmountInput: class_342? = null
    private var playerNameInput: class_342? = null

    /**
     * Top-level tab selectors. updateButtons sets field_22763 to false on the one that matches
     * currentTab and to true on the other three.
     */
    private var balanceTabButton: class_4185? = null
    private var transferTabButton: class_4185? = null
    private var historyTabButton: class_4185? = null
    private var marketplaceTabButton: class_4185? = null

    /**
     * Sub-tab selectors for the marketplace. Their field_22764 is true only while currentTab is
     * MARKETPLACE.
     */
    private var allItemsTabButton: class_4185? = null
    private var myItemsTabButton: class_4185? = null

    /**
     * Empty until method_25426 maps quickAmounts to buttons, so the loop over it in updateButtons
     * does nothing before init.
     */
    private var quickButtons = listOf<class_4185>()

    private var marketPriceInput: class_342? = null
    private var sellButton: class_4185? = null
    private var allItemsButton: class_4185? = null
    private var myItemsButton: class_4185? = null
    private var searchInput: class_342? = null
    private var sortByNameButton: class_4185? = null
    private var sortByPriceButton: class_4185? = null
    /**
     * One direction flag is shared by both sort buttons. Each sort click sorts ascending, reverses
     * the result when the flag is false, and then flips the flag. Starting from true, prices [5,
     * 2, 9] become [2, 5, 9] on the first click and [9, 5, 2] on the next, whichever of the two
     * buttons is pressed.
     */
    private var sortAscending = true

    /**
     * Zero-based page within the current marketplace sub-tab. Switching sub-tabs resets it, and so
     * does updateMarketItems while the marketplace tab is open. method_25401 moves it one page per
     * scroll step.
     */
    private var currentPage = 0
    /**
     * Rows per page. With a held item, the my-items rows start at centerY + 186, so a third row at
     * centerY + 230 would end past the centerY + 235 cutoff in renderItemList and be skipped.
     * All-items rows start at centerY + 156, so three of them fit.
     */
    private val allItemsPerPage = 3
    private val myItemsPerPage = 2

    /**
     * Starts on BALANCE, and the updateButtons call at the end of method_25426 applies that state
     * to the widgets.
     */
    private var currentTab = AtmTab.BALANCE
    private var currentMarketplaceTab = MarketplaceSubTab.ALL_ITEMS
    private var scrollOffset = 0
    /**
     * Index of the first history row shown. method_25401 keeps it within 0..max(0,
     * transactions.size - 10).
     */
    private var historyScrollOffset = 0
    private var marketplaceScrollOffset = 0
    private var myItemsScrollOffset = 0
    /**
     * Total coin count in the player's inventory. updateCoinsInInventory recomputes it on every
     * frame from renderInfoPanel and again just before a deposit is checked; without a player, the
     * old value is kept.
     */
    private var coinsInInventory = 0

    /**
     * Top-level tabs. method_25394 chooses which panel to draw from this value, and updateButtons
     * derives which controls get field_22764 from it.
     */
    @Environment(EnvType.CLIENT)
    enum class AtmTab {
        BALANCE,
        TRANSFER,
        HISTORY,
        MARKETPLACE
    }

    /**
     * Chooses between all listings, which are searchable, sortable and have buy boxes, and the
     * local player's own listings, which have remove boxes and the sell form.
     */
    @Environment(EnvType.CLIENT)
    enum class MarketplaceSubTab {
        ALL_ITEMS,
        MY_ITEMS
    }

    /**
     * Builds the widgets for every tab at once and registers each with method_37063. Tabs are
     * never rebuilt; they are switched only by updateButtons setting field_22764.
     */
    override fun method_25426() {
        super.method_25426()

        // The corner is half of the space left after removing GUI_WIDTH and GUI_HEIGHT. For
        // example, 854 - 480 = 374 gives centerX = 187. Despite the names, these are the panel's
        // left and top edges, not its middle.
        val centerX = (field_22789 - GUI_WIDTH) / 2
        val centerY = (field_22790 - GUI_HEIGHT) / 2

        // The four tab buttons sit in one row at x offsets 10, 125, 240 and 355. Each press sets
        // currentTab and calls updateButtons at once instead of waiting for the next frame.
        balanceTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.tab.balance")) {
            currentTab = AtmTab.BALANCE
            updateButtons()
        }.method_46434(centerX + 10, centerY + 60, 110, 22).method_46431()
        method_37063(balanceTabButton!!)

        transferTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.tab.transfer")) {
            currentTab = AtmTab.TRANSFER
            updateButtons()
        }.method_46434(centerX + 125, centerY + 60, 110, 22).method_46431()
        method_37063(transferTabButton!!)

        historyTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.tab.history")) {
            currentTab = AtmTab.HISTORY
            updateButtons()
        }.method_46434(centerX + 240, centerY + 60, 110, 22).method_46431()
        method_37063(historyTabButton!!)

        marketplaceTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.tab.marketplace")) {
            currentTab = AtmTab.MARKETPLACE
            updateButtons()
        }.method_46434(centerX + 355, centerY + 60, 110, 22).method_46431()
        method_37063(marketplaceTabButton!!)

        // Each sub-tab lists a different set of rows, so switching resets currentPage to 0. These
        // presses do not call updateButtons; the next frame's method_25394 runs it anyway.
        allItemsTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.marketplace.tab.all_items")) {
            currentMarketplaceTab = MarketplaceSubTab.ALL_ITEMS
            currentPage = 0
        }.method_46434(centerX + 15, centerY + 93, 75, 20).method_46431()
        method_37063(allItemsTabButton!!)

        myItemsTabButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.marketplace.tab.my_items")) {
            currentMarketplaceTab = MarketplaceSubTab.MY_ITEMS
            currentPage = 0
        }.method_46434(centerX + 95, centerY + 93, 75, 20).method_46431()
        method_37063(myItemsTabButton!!)

        // amountInput and playerNameInput sit at the same position. updateButtons never gives both
        // a true field_22764, because one follows the balance tab and the other the transfer tab.
        amountInput = class_342(this.field_22793, centerX + 20, centerY + 115, 120, 20,
            class_2561.method_43471("gui.majestic-economy.atm.label.amount"))
        amountInput!!.method_1880(10)
        amountInput!!.method_1852("")
        amountInput!!.method_47404(class_2561.method_43471("gui.majestic-economy.atm.hint.amount"))
        amountInput!!.method_1858(true)
        method_37063(amountInput!!)

        playerNameInput = class_342(this.field_22793, centerX + 20, centerY + 115, 150, 20,
            class_2561.method_43471("gui.majestic-economy.atm.label.player_name"))
        playerNameInput!!.method_1880(16)
        playerNameInput!!.method_1852("")
        playerNameInput!!.method_47404(class_2561.method_43471("gui.majestic-economy.atm.hint.recipient_name"))
        playerNameInput!!.method_1858(true)
        method_37063(playerNameInput!!)

        transferAmountInput = class_342(this.field_22793, centerX + 20, centerY + 155, 120, 20,
            class_2561.method_43471("gui.majestic-economy.atm.label.transfer_amount"))
        transferAmountInput!!.method_1880(10)
        transferAmountInput!!.method_1852("")
        transferAmountInput!!.method_47404(class_2561.method_43471("gui.majestic-economy.atm.hint.amount"))
        transferAmountInput!!.method_1858(true)
        method_37063(transferAmountInput!!)

        // The price field and sell button share a row with the price label that renderMyItems
        // draws at centerY + 126, beside the held-item preview.
        marketPriceInput = class_342(this.field_22793, centerX + 260, centerY + 121, 80, 18,
            class_2561.method_43471("gui.majestic-economy.atm.label.price"))
        marketPriceInput!!.method_1880(10)
        marketPriceInput!!.method_1852("")
        marketPriceInput!!.method_47404(class_2561.method_43471("gui.majestic-economy.atm.hint.price"))
        marketPriceInput!!.method_1858(true)
        method_37063(marketPriceInput!!)

        // Shown only on the my-items sub-tab while the main hand holds something. performSell
        // still repeats the held-item and price checks itself.
        sellButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.sell")) {
            performSell()
        }.method_46434(centerX + 345, centerY + 121, 70, 18).method_46431()
        method_37063(sellButton!!)

        // Its text is read directly in render, scroll and click handling. No filtered list is
        // cached, so each of those calls filters marketItems again and builds a stack for every
        // entry.
        searchInput = class_342(this.field_22793, centerX + 180, centerY + 93, 90, 20,
            class_2561.method_43471("gui.majestic-economy.atm.label.search"))
        searchInput!!.method_1880(20)
        searchInput!!.method_1852("")
        searchInput!!.method_47404(class_2561.method_43471("gui.majestic-economy.atm.hint.search"))
        searchInput!!.method_1858(true)
        method_37063(searchInput!!)

        // Sorting is handled in method_25402, so the press actions stay empty
        sortByNameButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.sort_name")) {
        }.method_46434(centerX + 280, centerY + 93, 60, 20).method_46431()
        method_37063(sortByNameButton!!)

        sortByPriceButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.sort_price")) {
        }.method_46434(centerX + 350, centerY + 93, 60, 20).method_46431()
        method_37063(sortByPriceButton!!)

        // Deposit and withdraw both read amountInput, so one typed number serves either action.
        depositButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.deposit")) {
            performDeposit()
        }.method_46434(centerX + 150, centerY + 115, 80, 20).method_46431()
        method_37063(depositButton!!)

        withdrawButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.withdraw")) {
            performWithdraw()
        }.method_46434(centerX + 235, centerY + 115, 70, 20).method_46431()
        method_37063(withdrawButton!!)

        transferButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.transfer")) {
            performTransfer()
        }.method_46434(centerX + 150, centerY + 155, 125, 20).method_46431()
        method_37063(transferButton!!)

        // Each quick button only writes its number into amountInput; the user still has to press
        // deposit or withdraw. Buttons start at x offset 20 and step by 55, giving offsets 20, 75,
        // 130, 185 and 240.
        val quickAmounts = listOf(1, 5, 10, 32, 64)
        quickButtons = quickAmounts.mapIndexed { i, amount ->
            class_4185.method_46430(class_2561.method_43470(amount.toString())) {
                amountInput?.method_1852(amount.toString())
            }.method_46434(centerX + 20 + i * 55, centerY + 165, 50, 18).method_46431().also { method_37063(it) }
        }

        // Closes through method_25419 rather than changing any tab state.
        val closeButton = class_4185.method_46430(class_2561.method_43471("gui.majestic-economy.atm.button.close")) {
            method_25419()
        }.method_46434(centerX + 390, centerY + 240, 80, 20).method_46431()
        method_37063(closeButton)

        // Runs after every widget exists, so the initial field_22764 values match the BALANCE tab
        // and the coin count is ready before the first frame.
        updateButtons()
        updateCoinsInInventory()
    }

    /**
     * Derives every control's field_22764 from the tab, the sub-tab and the held item, and sets
     * field_22763 to false on the selector of the current tab and sub-tab. method_25394 calls this
     * on each frame, so the sell controls follow the hand without any event, and the clearing
     * steps at the end also run every frame.
     */
    private fun updateButtons() {
        val showBalanceControls = currentTab == AtmTab.BALANCE
        val showTransferControls = currentTab == AtmTab.TRANSFER
        val showMarketplaceControls = currentTab == AtmTab.MARKETPLACE

        depositButton?.field_22764 = showBalanceControls
        withdrawButton?.field_22764 = showBalanceControls
        transferButton?.field_22764 = showTransferControls

        // No player counts as an empty hand, which hides the sell button and the price field.
        val player = class_310.method_1551().field_1724
        val hasItemInHand = player != null && !player.method_6047().method_7960()
        sellButton?.field_22764 = showMarketplaceControls && currentMarketplaceTab == MarketplaceSubTab.MY_ITEMS && hasItemInHand

        amountInput?.field_22764 = showBalanceControls
        transferAmountInput?.field_22764 = showTransferControls
        playerNameInput?.field_22764 = showTransferControls

        marketPriceInput?.field_22764 = showMarketplaceControls && currentMarketplaceTab == MarketplaceSubTab.MY_ITEMS && hasItemInHand
        searchInput?.field_22764 = showMarketplaceControls && currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS
        sortByNameButton?.field_22764 = showMarketplaceControls && currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS
        sortByPriceButton?.field_22764 = showMarketplaceControls && currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS

        for (button in quickButtons) {
            button.field_22764 = showBalanceControls
        }

        allItemsTabButton?.field_22764 = showMarketplaceControls
        myItemsTabButton?.field_22764 = showMarketplaceControls

        balanceTabButton?.field_22763 = currentTab != AtmTab.BALANCE
        transferTabButton?.field_22763 = currentTab != AtmTab.TRANSFER
        historyTabButton?.field_22763 = currentTab != AtmTab.HISTORY
        marketplaceTabButton?.field_22763 = currentTab != AtmTab.MARKETPLACE
        allItemsTabButton?.field_22763 = currentMarketplaceTab != MarketplaceSubTab.ALL_ITEMS
        myItemsTabButton?.field_22763 = currentMarketplaceTab != MarketplaceSubTab.MY_ITEMS

        // Clearing runs whenever a tab's controls are hidden, so returning to a tab always starts
        // with empty fields. The price field is emptied as soon as the view leaves the my-items
        // sub-tab.
        if (!showBalanceControls) {
            amountInput?.method_1852("")
        }
        if (!showTransferControls) {
            playerNameInput?.method_1852("")
            transferAmountInput?.method_1852("")
        }
        if (!showMarketplaceControls || currentMarketplaceTab != MarketplaceSubTab.MY_ITEMS) {
            marketPriceInput?.method_1852("")
        }
    }

    /**
     * Adds up method_7947 over every slot whose method_7909 is CustomItems.MAJESTIC_COIN; for
     * example, stacks of 64 and 10 give 74. Returns early without resetting the total when there
     * is no player.
     */
    private fun updateCoinsInInventory() {
        val player = class_310.method_1551().field_1724 ?: return

        coinsInInventory = 0
        val slots = player.method_31548().method_5439()

        for (i in 0 until slots) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7909() == CustomItems.MAJESTIC_COIN) {
                coinsInInventory += stack.method_7947()
            }
        }
    }

    /**
     * Checks amountInput and sends a DEPOSIT packet. Blank text gets its own message. Text that
     * toIntOrNull rejects, such as "abc", "1.5" or a number beyond Int range, and any value of
     * zero or below all fall to invalid_amount.
     */
    private fun performDeposit() {
        val amountText = amountInput?.method_1882()?.trim() ?: ""
        if (amountText.isBlank()) {
            showMessage("message.majestic-economy.atm.error.enter_deposit_amount")
            return
        }

        val amount = amountText.toIntOrNull()
        if (amount != null && amount > 0) {
            // Recounts first, so the limit is the inventory as it is now rather than as of the
            // last frame.
            updateCoinsInInventory()
            if (amount > coinsInInventory) {
                showMessage("message.majestic-economy.atm.error.not_enough_coins_inventory", coinsInInventory)
                return
            }

            // The info message is shown before sending and the field is cleared afterward; neither
            // step waits for any reply.
            showMessage("message.majestic-economy.atm.info.depositing", amount)

            val packet = BankOperationPacket(BankOperation.DEPOSIT, amount)
            ClientPlayNetworking.send(packet)

            amountInput?.method_1852("")
        } else {
            showMessage("message.majestic-economy.atm.error.invalid_amount")
        }
    }

    /**
     * Follows the same flow as performDeposit, but the limit is the cached playerBalance. Sending
     * a withdraw does not lower that value here; only updateBalance changes it.
     */
    private fun performWithdraw() {
        val amountText = amountInput?.method_1882()?.trim() ?: ""
        if (amountText.isBlank()) {
            showMessage("message.majestic-economy.atm.error.enter_withdraw_amount")
            return
        }

        val amount = amountText.toIntOrNull()
        if (amount != null && amount > 0) {
            if (amount > playerBalance) {
                showMessage("message.majestic-economy.atm.error.insufficient_funds_balance", playerBalance)
                return
            }

            showMessage("message.majestic-economy.atm.info.withdrawing", amount)

            val packet = BankOperationPacket(BankOperation.WITHDRAW, amount)
            ClientPlayNetworking.send(packet)

            amountInput?.method_1852("")
        } else {
            showMessage("message.majestic-economy.atm.error.invalid_amount")
        }
    }

    /**
     * Checks run in a fixed order: recipient, amount text, numeric value, balance, then
     * self-transfer. Only the first failure produces a message.
     */
    private fun performTransfer() {
        val targetPlayer = playerNameInput?.method_1882()?.trim() ?: ""
        val amountText = transferAmountInput?.method_1882()?.trim() ?: ""

        if (targetPlayer.isBlank()) {
            showMessage("message.majestic-economy.atm.error.enter_recipient_name")
            return
        }

        if (amountText.isBlank()) {
            showMessage("message.majestic-economy.atm.error.enter_transfer_amount")
            return
        }

        val amount = amountText.toIntOrNull()
        if (amount != null && amount > 0) {
            if (amount > playerBalance) {
                showMessage("message.majestic-economy.atm.error.insufficient_funds_balance", playerBalance)
                return
            }

            // The comparison ignores case, so names that differ only in letter case still count as
            // a transfer to oneself.
            val currentPlayer = class_310.method_1551().field_1724?.method_5477()?.string ?: ""
            if (targetPlayer.equals(currentPlayer, ignoreCase = true)) {
                showMessage("message.majestic-economy.atm.error.transfer_to_self")
                return
            }

            showMessage("message.majestic-economy.atm.info.transferring", amount, targetPlayer)

            val packet = BankOperationPacket(BankOperation.TRANSFER, amount, targetPlayer)
            ClientPlayNetworking.send(packet)

            // Both fields are cleared only after a packet has been sent; a failed check leaves
            // them intact for correction.
            transferAmountInput?.method_1852("")
            playerNameInput?.method_1852("")
        } else {
            showMessage("message.majestic-economy.atm.error.invalid_amount")
        }
    }

    /**
     * Lists whatever is in the main hand at the typed price. The held stack itself is not put into
     * the packet; its name and count appear only in the local message.
     */
    private fun performSell() {
        val priceText = marketPriceInput?.method_1882()?.trim() ?: ""
        if (priceText.isBlank()) {
            showMessage("message.majestic-economy.atm.error.enter_price")
            return
        }

        val price = priceText.toIntOrNull()
        if (price != null && price > 0) {
            val player = class_310.method_1551().field_1724
            if (player == null) {
                showMessage("message.majestic-economy.atm.error.player_data")
                return
            }

            val heldItem = player.method_6047()
            if (heldItem.method_7960()) {
                showMessage("message.majestic-economy.atm.error.hold_item")
                return
            }

            showMessage("message.majestic-economy.atm.info.listing_item", heldItem.method_7954().string, heldItem.method_7947(), price)

            val packet = MarketplaceOperationPacket(MarketplaceOperation.LIST_ITEM, "", price)
            ClientPlayNetworking.send(packet)

            marketPriceInput?.method_1852("")
        } else {
            showMessage("message.majestic-economy.atm.error.invalid_price")
        }
    }

    /**
     * Formats messageKey with args through method_43469 and passes it to the local player's
     * method_7353 with true. Does nothing when there is no player.
     */
    private fun showMessage(messageKey: String, vararg args: Any) {
        val player = class_310.method_1551().field_1724
        player?.method_7353(class_2561.method_43469(messageKey, *args), true)
    }

    /**
     * Maps each TransactionType to a translated line. The when is used as an expression, so adding
     * a type fails compilation here and in the icon and sign tables of renderHistoryTab. Missing
     * names fall back to fixed English text that is not translated. For the marketplace types, the
     * item name is read from fromPlayer for a sale and from toPlayer for a purchase.
     */
    private fun getLocalizedTransactionDescription(transaction: Transaction): String {
        return when (transaction.type) {
            TransactionType.DEPOSIT -> class_2561.method_43471("transaction.majestic-economy.deposit").string
            TransactionType.WITHDRAW -> class_2561.method_43471("transaction.majestic-economy.withdraw").string
            TransactionType.TRANSFER_OUT -> {
                val playerName = transaction.toPlayer ?: "Unknown"
                class_2561.method_43469("transaction.majestic-economy.transfer_out", playerName).string
            }
            TransactionType.TRANSFER_IN -> {
                val playerName = transaction.fromPlayer ?: "Unknown"
                class_2561.method_43469("transaction.majestic-economy.transfer_in", playerName).string
            }
            TransactionType.MARKETPLACE_SALE -> {
                val itemName = transaction.fromPlayer ?: "Unknown Item"
                class_2561.method_43469("transaction.majestic-economy.marketplace_sale", itemName).string
            }
            TransactionType.MARKETPLACE_PURCHASE -> {
                val itemName = transaction.toPlayer ?: "Unknown Item"
                class_2561.method_43469("transaction.majestic-economy.marketplace_purchase", itemName).string
            }
        }
    }

    /**
     * Draws the frame, the info panel and the current tab's content, then calls super last so that
     * its drawing comes after these panels. updateButtons runs before anything is drawn, keeping
     * widget flags in step with the tab and the hand on every frame.
     */
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        this.method_25420(context)
        updateButtons()

        // Recomputed from field_22789 and field_22790 on every frame rather than cached from
        // method_25426.
        val centerX = (field_22789 - GUI_WIDTH) / 2
        val centerY = (field_22790 - GUI_HEIGHT) / 2

        // The first fill extends one pixel past the panel on each side, so the fills drawn over it
        // leave a one-pixel border.
        context.method_25294(centerX - 1, centerY - 1, centerX + GUI_WIDTH + 1, centerY + GUI_HEIGHT + 1, 0x50000000)
        context.method_25294(centerX, centerY, centerX + GUI_WIDTH, centerY + GUI_HEIGHT, 0xFF2A2A2A.toInt())
        context.method_25296(centerX + 1, centerY + 1, centerX + GUI_WIDTH - 1, centerY + GUI_HEIGHT - 1, 0xFF3C3C3C.toInt(), 0xFF1E1E1E.toInt())

        context.method_25294(centerX + 1, centerY + 1, centerX + GUI_WIDTH - 1, centerY + 2, 0xFF4A4A4A.toInt())

        context.method_27534(
            field_22793,
            field_22785,
            centerX + GUI_WIDTH / 2,
            centerY + 10,
            0xFFFFAA
        )

        // One-pixel divider under the title.
        context.method_25294(centerX + 5, centerY + 22, centerX + GUI_WIDTH - 5, centerY + 23, 0x80FFFFFF.toInt())

        renderInfoPanel(context, centerX, centerY)

        when (currentTab) {
            AtmTab.BALANCE -> renderBalanceTab(context, centerX, centerY)
            AtmTab.TRANSFER -> renderTransferTab(context, centerX, centerY)
            AtmTab.HISTORY -> renderHistoryTab(context, centerX, centerY)
            AtmTab.MARKETPLACE -> renderMarketplaceTab(context, centerX, centerY)
        }

        super.method_25394(context, mouseX, mouseY, delta)
    }

    /**
     * Draws the balance on the left and the inventory coin count on the right, each with a coin
     * icon. The coin count is refreshed on every call, so it follows pickups while the screen is
     * open; playerBalance changes only through updateBalance.
     */
    private fun renderInfoPanel(context: class_332, centerX: Int, centerY: Int) {
        val panelX = centerX + 10
        val panelY = centerY + 28
        val panelWidth = GUI_WIDTH - 20
        val panelHeight = 28

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0x50000000)
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0x80FFFFFF.toInt())
        context.method_25294(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, 0x80000000.toInt())

        updateCoinsInInventory()

        val balanceText = class_2561.method_43469("gui.majestic-economy.atm.info.balance", playerBalance)
        context.method_51439(field_22793, balanceText, panelX + 10, panelY + 10, 0xFFFFFF, true)

        val inventoryText = class_2561.method_43469("gui.majestic-economy.atm.info.inventory_coins", coinsInInventory)
        val inventoryTextWidth = field_22793.method_27525(inventoryText)
        // Right-aligned by subtracting the measured width plus 20. The text therefore ends exactly
        // where the icon at panelX + panelWidth - 20 begins.
        context.method_51439(field_22793, inventoryText, panelX + panelWidth - inventoryTextWidth - 20, panelY + 10, 0xFFFFFF, true)

        val coinStack = class_1799(CustomItems.MAJESTIC_COIN)
        // The icon is placed 12 past the measured balance text, so it follows the number whatever
        // its length.
        context.method_51427(coinStack, panelX + field_22793.method_27525(balanceText) + 12, panelY + 6)

        val inventoryIconX = panelX + panelWidth - 20
        context.method_51427(coinStack, inventoryIconX, panelY + 6)
    }

    /**
     * Draws only labels and help lines; the input and buttons are widgets placed in method_25426.
     * The label at centerY + 105 sits above amountInput at 115, and the one at 155 sits above the
     * quick buttons at 165.
     */
    private fun renderBalanceTab(context: class_332, centerX: Int, centerY: Int) {
        val panelX = centerX + 10
        val panelY = centerY + 88
        val panelWidth = GUI_WIDTH - 20
        val panelHeight = 147

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0x50000000)
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0x80FFFFFF.toInt())

        context.method_51439(field_22793,
            class_2561.method_43471("gui.majestic-economy.atm.balance.title"),
            panelX + 10, panelY + 8, 0xFFFFFF, true)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.balance.label.enter_amount"),
            panelX + 10, centerY + 105, 0xCCCCCC, false)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.balance.label.quick_select"),
            panelX + 10, centerY + 155, 0xCCCCCC, false)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.balance.help.deposit"),
            panelX + 10, centerY + 200, 0xAAAAAA, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.balance.help.withdraw"),
            panelX + 10, centerY + 210, 0xAAAAAA, false)
    }

    /**
     * Labels only. The one at centerY + 105 sits above playerNameInput at 115, and the one at 145
     * sits above transferAmountInput at 155.
     */
    private fun renderTransferTab(context: class_332, centerX: Int, centerY: Int) {
        val panelX = centerX + 10
        val panelY = centerY + 88
        val panelWidth = GUI_WIDTH - 20
        val panelHeight = 147

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0x50000000)
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0x80FFFFFF.toInt())

        context.method_51439(field_22793,
            class_2561.method_43471("gui.majestic-economy.atm.transfer.title"),
            panelX + 10, panelY + 8, 0xFFFFFF, true)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.transfer.label.recipient_name"),
            panelX + 10, centerY + 105, 0xCCCCCC, false)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.transfer.label.transfer_amount"),
            panelX + 10, centerY + 145, 0xCCCCCC, false)

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.transfer.warning.check_name"),
            panelX + 10, centerY + 190, 0xFFAAAA, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.transfer.warning.no_cancel"),
            panelX + 10, centerY + 200, 0xFFAAAA, false)
    }

    /**
     * Lists up to 10 transactions from historyScrollOffset, 12 pixels apart starting at panelY +
     * 25. With an offset of 3 and 20 entries, it draws indices 3 through 12. The 10 here must
     * match maxVisible in method_25401, which bounds the offset.
     */
    private fun renderHistoryTab(context: class_332, centerX: Int, centerY: Int) {
        val panelX = centerX + 10
        val panelY = centerY + 88
        val panelWidth = GUI_WIDTH - 20
        val panelHeight = 147

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0x50000000)
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0x80FFFFFF.toInt())

        context.method_51439(field_22793,
            class_2561.method_43471("gui.majestic-economy.atm.history.title"),
            panelX + 10, panelY + 8, 0xFFFFFF, true)

        // Returns before the total count is drawn, so an empty history shows only the centered
        // message.
        if (transactions.isEmpty()) {
            context.method_27534(field_22793,
                class_2561.method_43471("gui.majestic-economy.atm.history.empty"),
                centerX + GUI_WIDTH / 2, centerY + 160, 0xCCCCCC)
            return
        }

        val totalText = class_2561.method_43469("gui.majestic-economy.atm.history.total", transactions.size)
        context.method_51439(field_22793, totalText,
            panelX + panelWidth - field_22793.method_27525(totalText) - 10, panelY + 8, 0xCCCCCC, true)

        val maxVisible = 10
        val startIndex = historyScrollOffset
        val endIndex = min(startIndex + maxVisible, transactions.size)

        for (i in startIndex until endIndex) {
            val transaction = transactions[i]
            val yPos = panelY + 25 + (i - startIndex) * 12

            // Icon and text colour depend only on the type.
            val (icon, color) = when (transaction.type) {
                TransactionType.DEPOSIT -> "\ud83d\udcb3" to 0x00FF00
                TransactionType.WITHDRAW -> "\ud83d\udcb8" to 0xFF6666
                TransactionType.TRANSFER_OUT -> "\ud83d\udce4" to 0xFF8866
                TransactionType.TRANSFER_IN -> "\ud83d\udce5" to 0x66FF66
                TransactionType.MARKETPLACE_SALE -> "\ud83d\uded2" to 0x00DD00
                TransactionType.MARKETPLACE_PURCHASE -> "\ud83d\udecd\ufe0f" to 0xFF9900
            }

            // The sign follows the money's direction: deposits, incoming transfers and sales show
            // +, and the other three types show -.
            val sign = when (transaction.type) {
                TransactionType.DEPOSIT, TransactionType.TRANSFER_IN, TransactionType.MARKETPLACE_SALE -> "+"
                TransactionType.WITHDRAW, TransactionType.TRANSFER_OUT, TransactionType.MARKETPLACE_PURCHASE -> "-"
            }

            val coinStack = class_1799(CustomItems.MAJESTIC_COIN)
            context.method_51427(coinStack, centerX + 15, yPos - 2)

            val displayDescription = getLocalizedTransactionDescription(transaction)
            // Lines over 55 characters are cut to 52 plus "...", which makes exactly 55. The
            // length counts UTF-16 code units, not visible symbols.
            val text = "$icon $sign${transaction.amount} $displayDescription"
            val shortText = if (text.length > 55) text.substring(0, 52) + "..." else text
            context.method_51433(field_22793, shortText, panelX + 30, yPos, color, false)

            // Takes characters 11 through 15 of timestamp, so every timestamp must be at least 16
            // characters long or substring throws while drawing.
            val timeText = transaction.timestamp.substring(11, 16)
            context.method_51433(field_22793, timeText, panelX + panelWidth - 40, yPos, 0x999999, false)
        }
    }

    /**
     * Frames the panel and hands off to the sub-tab. The content start, panelY + 48 for all items
     * and panelY + 28 for my items, is repeated in the hit-testing of method_25402 and must change
     * together with it.
     */
    private fun renderMarketplaceTab(context: class_332, centerX: Int, centerY: Int) {
        val panelX = centerX + 10
        val panelY = centerY + 88
        val panelWidth = GUI_WIDTH - 20
        val panelHeight = 147

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0x50000000)
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, 0x80FFFFFF.toInt())

        when (currentMarketplaceTab) {
            MarketplaceSubTab.ALL_ITEMS -> renderAllItems(context, centerX, centerY, panelY + 48)
            MarketplaceSubTab.MY_ITEMS -> renderMyItems(context, centerX, centerY, panelY + 28)
        }
    }

    /**
     * Filters by matching the search text against each item's resolved name with square brackets
     * removed, ignoring case. A blank query shows every listing. An empty result draws one of two
     * messages, depending on whether a query is set.
     */
    private fun renderAllItems(context: class_332, centerX: Int, centerY: Int, contentStartY: Int) {
        val searchQuery = searchInput?.method_1882() ?: ""
        // Runs on every frame and calls createItemStackFromData for each listing, so its cost
        // grows with the number of listings.
        val filteredItems = if (searchQuery.isNotBlank()) {
            marketItems.filter { item ->
                val itemStack = createItemStackFromData(item)
                val localizedName = itemStack.method_7954().string.replace("[", "").replace("]", "")
                localizedName.contains(searchQuery, ignoreCase = true)
            }
        } else {
            marketItems
        }

        if (filteredItems.isEmpty()) {
            val emptyMessage = if (searchQuery.isNotBlank()) {
                class_2561.method_43471("gui.majestic-economy.atm.marketplace.search_not_found")
            } else {
                class_2561.method_43471("gui.majestic-economy.atm.marketplace.no_items")
            }
            context.method_27534(field_22793, emptyMessage, centerX + GUI_WIDTH / 2, centerY + 160, 0xCCCCCC)
            return
        }

        renderItemList(context, centerX, centerY, filteredItems, contentStartY)
    }

    /**
     * Shows a preview of the held stack (or a prompt), a title with the listing count, and this
     * player's listings. Ownership is an exact, case-sensitive match of sellerName against the
     * player's name, the same test used by method_25401 and method_25402.
     */
    private fun renderMyItems(context: class_332, centerX: Int, centerY: Int, contentStartY: Int) {
        val player = class_310.method_1551().field_1724
        val heldItem = player?.method_6047() ?: class_1799.field_8037
        var tableY: Int

        if (!heldItem.method_7960()) {
            val topY = contentStartY + 5

            context.method_51427(heldItem, centerX + 20, topY)

            val cleanName = heldItem.method_7954().string.replace("[", "").replace("]", "")
            context.method_25303(
                field_22793,
                "\u00a7f$cleanName \u00a77x${heldItem.method_7947()}",
                centerX + 45,
                topY + 5,
                0xFFFFFF
            )

            context.method_51439(field_22793,
                class_2561.method_43471("gui.majestic-economy.atm.marketplace.my_items.label.price"),
                centerX + 200, centerY + 126, 0xCCCCCC, false)

            // With the later += 15, the list starts at contentStartY + 50 when an item is held and
            // at + 45 when the hand is empty. method_25402 rebuilds this same sum.
            tableY = topY + 30
        } else {
            context.method_27535(field_22793,
                class_2561.method_43471("gui.majestic-economy.atm.marketplace.my_items.hold_item_prompt"),
                centerX + 20, contentStartY + 5, 0xCCCCCC)
            tableY = contentStartY + 30
        }

        val currentPlayer = player?.method_5477()?.string ?: ""
        val myItems = marketItems.filter { item -> item.sellerName == currentPlayer }

        context.method_51439(field_22793,
            class_2561.method_43469("gui.majestic-economy.atm.marketplace.my_items.title", myItems.size),
            centerX + 20, tableY, 0x00FF00, true)

        if (myItems.isNotEmpty()) {
            // Ceiling division: 5 listings at 2 per page give (5 + 1) / 2 = 3 pages.
            val totalPages = (myItems.size + myItemsPerPage - 1) / myItemsPerPage

            if (totalPages > 0) {
                val pageInfo = class_2561.method_43469(
                    "gui.majestic-economy.atm.marketplace.page_info",
                    currentPage + 1,
                    totalPages,
                    myItems.size
                ).string

                val pageInfoWidth = field_22793.method_1727(pageInfo)
                context.method_51433(field_22793, "\u00a77$pageInfo",
                    centerX + GUI_WIDTH - pageInfoWidth - 20, tableY, 0xCCCCCC, false)
            }
        }

        tableY += 15

        if (myItems.isEmpty()) {
            context.method_51439(field_22793,
                class_2561.method_43471("gui.majestic-economy.atm.marketplace.my_items.empty"),
                centerX + 20, tableY, 0xCCCCCC, false)
            return
        }

        // Passes showPageInfo as false because this method already drew the page line at tableY.
        renderItemList(context, centerX, centerY, myItems, tableY, false)
    }

    /**
     * Draws a header row and one page of rows from startY. The page size comes from
     * currentMarketplaceTab, not from the caller. Rows start at startY + 20 and are 22 apart, and
     * a row is skipped if its bottom would pass centerY + GUI_HEIGHT - 35. For all items starting
     * at centerY + 136, rows fall at 156, 178 and 200, and all three fit.
     */
    private fun renderItemList(context: class_332, centerX: Int, centerY: Int, items: List<MarketItem>, startY: Int, showPageInfo: Boolean = true) {
        val rowHeight = 22
        val listWidth = GUI_WIDTH - 30

        val itemsPerPage = when (currentMarketplaceTab) {
            MarketplaceSubTab.ALL_ITEMS -> allItemsPerPage
            MarketplaceSubTab.MY_ITEMS -> myItemsPerPage
        }

        // currentPage is not clamped here. If the list has shrunk below the page start, the range
        // is empty and only the header is drawn.
        val startIndex = currentPage * itemsPerPage
        val endIndex = min(startIndex + itemsPerPage, items.size)

        val totalPages = (items.size + itemsPerPage - 1) / itemsPerPage
        // The page line is right-aligned 20 pixels above startY, which for all items lands at
        // centerY + 116.
        if (showPageInfo && items.isNotEmpty()) {
            val pageInfo = class_2561.method_43469(
                "gui.majestic-economy.atm.marketplace.page_info",
                currentPage + 1,
                totalPages,
                items.size
            ).string

            val pageInfoWidth = field_22793.method_1727(pageInfo)
            val extraOffset = 20
            context.method_51433(field_22793, "\u00a77$pageInfo",
                centerX + GUI_WIDTH - pageInfoWidth - extraOffset, startY - 20, 0xCCCCCC, false)
        }

        val currentPlayer = class_310.method_1551().field_1724?.method_5477()?.string ?: ""
        val isMyItemsTab = currentMarketplaceTab == MarketplaceSubTab.MY_ITEMS

        context.method_25294(centerX + 15, startY, centerX + 15 + listWidth, startY + 18, 0xE0303030.toInt())
        context.method_25294(centerX + 16, startY + 1, centerX + 14 + listWidth, startY + 17, 0xE0505050.toInt())

        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.marketplace.header.item"),
            centerX + 20, startY + 5, 0xFFDD00, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.marketplace.header.seller"),
            centerX + 180, startY + 5, 0xFFDD00, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.marketplace.header.quantity"),
            centerX + 260, startY + 5, 0xFFDD00, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.marketplace.header.price"),
            centerX + 320, startY + 5, 0xFFDD00, false)
        context.method_51439(field_22793, class_2561.method_43471("gui.majestic-economy.atm.marketplace.header.action"),
            centerX + 380, startY + 5, 0xFFDD00, false)

        // Column dividers at x offsets 175, 255, 315 and 375 sit just left of the header texts at
        // 180, 260, 320 and 380.
        context.method_25294(centerX + 175, startY, centerX + 176, startY + 18, 0xE0707070.toInt())
        context.method_25294(centerX + 255, startY, centerX + 256, startY + 18, 0xE0707070.toInt())
        context.method_25294(centerX + 315, startY, centerX + 316, startY + 18, 0xE0707070.toInt())
        context.method_25294(centerX + 375, startY, centerX + 376, startY + 18, 0xE0707070.toInt())

        for (i in startIndex until endIndex) {
            val item = items[i]
            val rowIndex = i - startIndex
            val rowY = startY + 20 + rowIndex * rowHeight

            if (rowY + rowHeight <= centerY + GUI_HEIGHT - 35) {
                val bgColor = if (rowIndex % 2 == 0) 0x60404040 else 0x60505050
                context.method_25294(centerX + 15, rowY, centerX + 15 + listWidth, rowY + rowHeight, bgColor)

                context.method_25294(centerX + 175, rowY, centerX + 176, rowY + rowHeight, 0x40707070)
                context.method_25294(centerX + 255, rowY, centerX + 256, rowY + rowHeight, 0x40707070)
                context.method_25294(centerX + 315, rowY, centerX + 316, rowY + rowHeight, 0x40707070)
                context.method_25294(centerX + 375, rowY, centerX + 376, rowY + rowHeight, 0x40707070)

                val itemStack = createItemStackFromData(item)
                context.method_51427(itemStack, centerX + 18, rowY + 3)

                val localizedName = itemStack.method_7954().string.replace("[", "").replace("]", "")

                // The name is drawn between method_22903 and method_22909, with method_22905 given
                // 0.8, 0.8 and 1. Its coordinates are divided by 0.8 beforehand so that, scaled by
                // 0.8 again, they land at the intended spot: 138 becomes 172, which scales back to
                // about 137.6.
                context.method_51448().method_22903()
                context.method_51448().method_22905(0.8f, 0.8f, 1f)

                val scaledNameX = ((centerX + 38) / 0.8f).toInt()
                val scaledNameY = ((rowY + 6) / 0.8f).toInt()

                // Names over 25 characters keep the first 22 and add "...".
                val maxNameLength = 25
                val displayName = if (localizedName.length > maxNameLength)
                    localizedName.substring(0, maxNameLength - 3) + "..."
                else
                    localizedName

                context.method_51433(field_22793, "\u00a7f$displayName", scaledNameX, scaledNameY, 0xFFFFFF, false)

                context.method_51448().method_22909()

                if (!isMyItemsTab) {
                    // Names longer than 8 characters become their first 5 plus "...", so a
                    // 9-letter name shows as 8 characters.
                    val sellerName = if (item.sellerName.length > 8) item.sellerName.substring(0, 5) + "..." else item.sellerName
                    context.method_51433(field_22793, "\u00a77$sellerName", centerX + 182, rowY + 7, 0xCCCCCC, false)
                } else {
                    context.method_51439(field_22793,
                        class_2561.method_43471("gui.majestic-economy.atm.marketplace.my_items.seller_is_you"),
                        centerX + 182, rowY + 7, 0x888888, false)
                }

                // Counts above 9999 and prices above 99999 are replaced by fixed labels so they
                // fit their columns.
                val countText = if (item.itemCount > 9999) "9999+" else item.itemCount.toString()
                context.method_51433(field_22793, "\u00a7e$countText", centerX + 265, rowY + 7, 0xFFDD00, false)

                val priceText = if (item.price > 99999) "99k+" else item.price.toString()
                context.method_51433(field_22793, "\u00a76$priceText", centerX + 325, rowY + 7, 0xFFD700, false)

                // A remove box appears only on the my-items sub-tab for the player's own listings,
                // and a buy box only on the all-items sub-tab for other players' listings; own
                // listings on the all-items sub-tab get no box. method_25402 tests clicks against
                // this same 380..450 by rowY + 2..rowY + 20 area.
                if (isMyItemsTab && item.sellerName == currentPlayer) {
                    context.method_25294(centerX + 380, rowY + 2, centerX + 450, rowY + 20, 0xE0AA0000.toInt())
                    context.method_25294(centerX + 381, rowY + 3, centerX + 449, rowY + 19, 0xE0FF0000.toInt())
                    context.method_27534(field_22793,
                        class_2561.method_43471("gui.majestic-economy.atm.marketplace.button.remove"),
                        centerX + 415, rowY + 8, 0xFFFFFF)
                } else if (!isMyItemsTab && item.sellerName != currentPlayer) {
                    context.method_25294(centerX + 380, rowY + 2, centerX + 450, rowY + 20, 0xE000AA00.toInt())
                    context.method_25294(centerX + 381, rowY + 3, centerX + 449, rowY + 19, 0xE000FF00.toInt())
                    context.method_27534(field_22793,
                        class_2561.method_43471("gui.majestic-economy.atm.marketplace.button.buy"),
                        centerX + 415, rowY + 8, 0xFFFFFF)
                }
            }
        }
    }

    /**
     * Resolves a listing to a stack by trying four things in order. First it parses itemData with
     * class_2522.method_10718 and class_1799.method_7915; then it looks itemId up in
     * class_7923.field_41178; then it scans every registry entry for a name equal to itemName,
     * ignoring case; last it falls back to class_1802.field_8077. Exceptions in each stage are
     * swallowed, so the next stage still runs. Only the first stage keeps the count stored in the
     * data; the later ones use item.itemCount.
     */
    private fun createItemStackFromData(item: MarketItem): class_1799 {
        try {
            // Data that is empty or exactly "{}" skips parsing and goes straight to the id lookup.
            if (item.itemData.isNotEmpty() && item.itemData != "{}") {
                val nbt = class_2522.method_10718(item.itemData)
                if (nbt != null) {
                    val itemStack = class_1799.method_7915(nbt)
                    if (!itemStack.method_7960()) {
                        return itemStack
                    }
                }
            }
        } catch (e: Exception) {}

        try {
            if (!item.itemId.isEmpty()) {
                val resourceLocation = class_2960(item.itemId)
                val registryItem = class_7923.field_41178.method_10223(resourceLocation)
                // A lookup that yields class_1802.field_8162 is treated as not found, and the name
                // search runs instead.
                if (registryItem != class_1802.field_8162) {
                    return class_1799(registryItem, item.itemCount)
                }
            }
        } catch (e: Exception) {}

        try {
            // A linear scan that builds a stack for every registered item. Render, scroll and
            // click handling all call this for each listing, so a listing that reaches this stage
            // costs a full registry pass every time.
            val foundItem = class_7923.field_41178.method_29722().find { entry ->
                val itemStack = class_1799(entry.value)
                itemStack.method_7954().string.equals(item.itemName, ignoreCase = true)
            }?.value

            if (foundItem != null && foundItem != class_1802.field_8162) {
                return class_1799(foundItem, item.itemCount)
            }
        } catch (e: Exception) {}

        // Reached only when all three lookups fail or return nothing usable.
        return class_1799(class_1802.field_8077, item.itemCount)
    }

    @Suppress("unused")
    private fun createFallbackItemStack(itemName: String, count: Int): class_1799 {
        return class_1799(class_1802.field_8077, count)
    }

    /**
     * On the history tab, each wheel step moves two rows, clamped to 0..size - 10. With 25
     * transactions the maximum is 15, and an amount of 1.0 moves the offset from 6 to 4. On the
     * marketplace tab, a positive amount goes back one page and a negative one goes forward one.
     * Other tabs pass to super.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean {
        when (currentTab) {
            AtmTab.HISTORY -> {
                val maxVisible = 10
                val maxScroll = max(0, transactions.size - maxVisible)
                historyScrollOffset = (historyScrollOffset - (amount * 2).toInt()).coerceIn(0, maxScroll)
                return true
            }
            AtmTab.MARKETPLACE -> {
                // Rebuilds the same filtered list that rendering uses, so totalPages matches what
                // is shown.
                val items = when (currentMarketplaceTab) {
                    MarketplaceSubTab.ALL_ITEMS -> {
                        val searchQuery = searchInput?.method_1882() ?: ""
                        if (searchQuery.isNotBlank()) {
                            marketItems.filter { item ->
                                val itemStack = createItemStackFromData(item)
                                val localizedName = itemStack.method_7954().string.replace("[", "").replace("]", "")
                                localizedName.contains(searchQuery, ignoreCase = true)
                            }
                        } else {
                            marketItems
                        }
                    }
                    MarketplaceSubTab.MY_ITEMS -> {
                        val currentPlayer = class_310.method_1551().field_1724?.method_5477()?.string ?: ""
                        marketItems.filter { item -> item.sellerName == currentPlayer }
                    }
                }

                val itemsPerPage = when (currentMarketplaceTab) {
                    MarketplaceSubTab.ALL_ITEMS -> allItemsPerPage
                    MarketplaceSubTab.MY_ITEMS -> myItemsPerPage
                }

                // Ceiling division. With no items, totalPages is 0, and neither branch changes a
                // currentPage of 0.
                val totalPages = (items.size + itemsPerPage - 1) / itemsPerPage

                if (amount > 0 && currentPage > 0) {
                    currentPage--
                } else if (amount < 0 && currentPage < totalPages - 1) {
                    currentPage++
                }
                return true
            }
            else -> return super.method_25401(mouseX, mouseY, amount)
        }
    }

    /**
     * Offers the key to each input whose method_25370 returns true, in a fixed order, and stops at
     * the first that returns true. Otherwise super handles the key.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (amountInput?.method_25370() == true) {
            if (amountInput!!.method_25404(keyCode, scanCode, modifiers)) return true
        }
        if (transferAmountInput?.method_25370() == true) {
            if (transferAmountInput!!.method_25404(keyCode, scanCode, modifiers)) return true
        }
        if (playerNameInput?.method_25370() == true) {
            if (playerNameInput!!.method_25404(keyCode, scanCode, modifiers)) return true
        }
        if (marketPriceInput?.method_25370() == true) {
            if (marketPriceInput!!.method_25404(keyCode, scanCode, modifiers)) return true
        }
        if (searchInput?.method_25370() == true) {
            if (searchInput!!.method_25404(keyCode, scanCode, modifiers)) return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }

    /**
     * Same order and stopping rule as method_25404, but for typed characters.
     */
    override fun method_25400(codePoint: Char, modifiers: Int): Boolean {
        if (amountInput?.method_25370() == true) {
            if (amountInput!!.method_25400(codePoint, modifiers)) return true
        }
        if (transferAmountInput?.method_25370() == true) {
            if (transferAmountInput!!.method_25400(codePoint, modifiers)) return true
        }
        if (playerNameInput?.method_25370() == true) {
            if (playerNameInput!!.method_25400(codePoint, modifiers)) return true
        }
        if (marketPriceInput?.method_25370() == true) {
            if (marketPriceInput!!.method_25400(codePoint, modifiers)) return true
        }
        if (searchInput?.method_25370() == true) {
            if (searchInput!!.method_25400(codePoint, modifiers)) return true
        }
        return super.method_25400(codePoint, modifiers)
    }

    /**
     * For button 0, the sort buttons on the all-items sub-tab are checked first, then the buy and
     * remove boxes at the same positions renderItemList draws them. Any other click, or one that
     * hits nothing, goes to super. The early returns keep a sort click from also reaching super.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) {
            if (currentTab == AtmTab.MARKETPLACE && currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS) {
                if (sortByNameButton?.method_25405(mouseX, mouseY) == true) {
                    // Sorting changes marketItems in place, so the new order shows in every view
                    // until updateMarketItems replaces the contents. sortBy is stable, so equal
                    // keys keep their relative order, and names are compared in lower case.
                    if (marketItems.size > 1) {
                        marketItems.sortBy { it.itemName.lowercase() }
                    }
                    if (!sortAscending) {
                        marketItems.reverse()
                    }
                    sortAscending = !sortAscending
                    return true
                }

                if (sortByPriceButton?.method_25405(mouseX, mouseY) == true) {
                    if (marketItems.size > 1) {
                        marketItems.sortBy { it.price }
                    }
                    if (!sortAscending) {
                        marketItems.reverse()
                    }
                    sortAscending = !sortAscending
                    return true
                }
            }

            if (currentTab == AtmTab.MARKETPLACE) {
                val centerX = (field_22789 - GUI_WIDTH) / 2
                val centerY = (field_22790 - GUI_HEIGHT) / 2
                val currentPlayer = class_310.method_1551().field_1724?.method_5477()?.string ?: ""

                // Rebuilds the same list the current frame shows, so a click maps to the row drawn
                // under it.
                val items = when (currentMarketplaceTab) {
                    MarketplaceSubTab.ALL_ITEMS -> {
                        val searchQuery = searchInput?.method_1882() ?: ""
                        if (searchQuery.isNotBlank()) {
                            marketItems.filter { item ->
                                val itemStack = createItemStackFromData(item)
                                val localizedName = itemStack.method_7954().string.replace("[", "").replace("]", "")
                                localizedName.contains(searchQuery, ignoreCase = true)
                            }
                        } else {
                            marketItems
                        }
                    }
                    MarketplaceSubTab.MY_ITEMS -> marketItems.filter { item -> item.sellerName == currentPlayer }
                }

                val panelY = centerY + 88
                // Mirrors renderMarketplaceTab and renderMyItems. All items start at panelY + 48.
                // My items start at panelY + 28 + 5 + 30 + 15 when an item is held, or panelY + 28
                // + 30 + 15 when not, so a held stack moves the whole list down 5 pixels.
                val startYForList = if (currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS) {
                    panelY + 48
                } else {
                    val contentStartY = panelY + 28
                    val heldItem = class_310.method_1551().field_1724?.method_6047() ?: class_1799.field_8037
                    val tableY = if (!heldItem.method_7960()) contentStartY + 5 + 30 else contentStartY + 30
                    tableY + 15
                }

                val rowHeight = 22

                val itemsPerPage = when (currentMarketplaceTab) {
                    MarketplaceSubTab.ALL_ITEMS -> allItemsPerPage
                    MarketplaceSubTab.MY_ITEMS -> myItemsPerPage
                }

                val startIndex = currentPage * itemsPerPage
                val endIndex = min(startIndex + itemsPerPage, items.size)

                // Same slice and bottom cutoff as renderItemList, so only rows that are actually
                // drawn can be clicked.
                for (i in startIndex until endIndex) {
                    val item = items[i]
                    val rowIndex = i - startIndex
                    val rowY = startYForList + 20 + rowIndex * rowHeight

                    if (rowY + rowHeight <= centerY + GUI_HEIGHT - 35) {
                        // Every row here already belongs to the player, because items was filtered
                        // by sellerName, so no seller check is repeated.
                        if (currentMarketplaceTab == MarketplaceSubTab.MY_ITEMS) {
                            val deleteX = centerX + 380
                            val deleteY = rowY + 2

                            if (mouseX >= deleteX && mouseX <= deleteX + 70 && mouseY >= deleteY && mouseY <= deleteY + 18) {
                                showMessage("message.majestic-economy.atm.info.removing_item", item.itemName)
                                // Sends the listing id with 0 as the price. The local list is not
                                // changed; it waits for updateMarketItems.
                                val packet = MarketplaceOperationPacket(MarketplaceOperation.REMOVE_ITEM, item.id, 0)
                                ClientPlayNetworking.send(packet)
                                return true
                            }
                        }

                        // Uses the same seller condition as the green buy box in renderItemList,
                        // so own listings cannot be bought from this sub-tab.
                        if (currentMarketplaceTab == MarketplaceSubTab.ALL_ITEMS && item.sellerName != currentPlayer) {
                            val buyX = centerX + 380
                            val buyY = rowY + 2

                            if (mouseX >= buyX && mouseX <= buyX + 70 && mouseY >= buyY && mouseY <= buyY + 18) {
                                showMessage("message.majestic-economy.atm.info.buying_item", item.itemName, item.price)
                                val packet = MarketplaceOperationPacket(MarketplaceOperation.BUY_ITEM, item.id, 0)
                                ClientPlayNetworking.send(packet)
                                return true
                            }
                        }
                    }
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25421(): Boolean {
        return false
    }

    /**
     * Replaces the cached balance used by the info panel and by the withdraw and transfer limits.
     */
    fun updateBalance(newBalance: Int) {
        playerBalance = newBalance
    }

    /**
     * Inserts at index 0 so the newest entry comes first. historyScrollOffset is left unchanged,
     * so a scrolled view shifts down by one row.
     */
    fun addTransaction(transaction: Transaction) {
        transactions.add(0, transaction)
    }

    /**
     * Replaces the contents of the same list object rather than the reference, which also discards
     * any local sort order, while sortAscending keeps its state. currentPage resets only while the
     * marketplace tab is open; on other tabs it keeps its value.
     */
    fun updateMarketItems(newItems: List<MarketItem>) {
        marketItems.clear()
        marketItems.addAll(newItems)

        if (currentTab == AtmTab.MARKETPLACE) {
            currentPage = 0
        }
    }
}
