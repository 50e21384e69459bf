/*
 * Plays the ATM's Marketplace tab through the shared Host for four players, all using one ATM at
 * 40 64 40. It covers listing a held stack from My Items, buying, removing, searching, sorting and
 * paging, and the refusals of bad listings and purchases. reset runs before each test: it closes
 * the screen, removes every listing and empties each player's inventory, so no test sees another's
 * items. Bank balances carry over, so tests read them before acting. The helpers build on each
 * other: market opens the tab, myItems switches to My Items, and sell gives five of an item and
 * lists it.
 */
package majestic.hud

import java.nio.file.Files
import majestic.hud.data.BankDataManager
import majestic.hud.data.MarketplaceManager
import majestic.hud.network.MarketplaceOperation
import majestic.hud.network.MarketplaceOperationPacket
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class MarketplaceTest {
    companion object {
        /**
         * The companion's init joins these four players once for the whole class.
         */
        private val players = listOf("Mira", "Tom", "Ivy", "Zed")

        init {
            players.forEach { Host.run("join $it") }
            Host.run("setblock 40 64 40 majestic-economy:atm_block")
        }
    }

    @BeforeEach
    fun reset() {
        Host.run("close")
        // Each listing is removed with its own seller's uuid.
        MarketplaceManager.getAllItems().forEach { MarketplaceManager.removeItem(it.id, it.sellerUuid) }
        // Each player's inventory is emptied and field_7545 is set to 0 before every test.
        players.forEach { Host.console.server.online(it).method_31548().apply { method_5448(); field_7545 = 0 } }
    }

    private fun uuid(name: String) = Host.console.server.online(name).method_5667()
    /**
     * A player with no bank record counts as having 0.
     */
    private fun balance(name: String) = BankDataManager.getBankData(uuid(name))?.balance ?: 0

    /** Opens the ATM as NAME on the Marketplace tab (All Items), then runs lines. */
    private fun market(name: String, vararg lines: String) =
        Host.run("close", "as $name", "use 40 64 40 up", "click 650 200", "render", *lines)

    /**
     * 350 235 is the My Items sub-tab; the render that follows shows it.
     */
    private fun myItems(name: String, vararg lines: String) = market(name, "click 350 235", "render", *lines)

    /** NAME gets 5 of item and lists them from My Items at price; the ATM stays open. */
    private fun sell(name: String, item: String, price: Int) =
        Host.run("give $name $item 5") + myItems(name, "click 560 260", "type $price", "click 600 260")

    /** Names of the listing rows drawn, top to bottom. */
    private fun rows(render: String) = Regex("""item \d+ x (.+) at \d+,(\d+)""").findAll(render)
        .filter { it.groupValues[2].toInt() > 280 }.map { it.groupValues[1] }.toList()

    @Test
    fun `a held stack is listed from My Items at the typed price`() {
        // sell leaves the ATM open, so this render shows My Items after the listing.
        val out = sell("Mira", "minecraft:stone", 25) + Host.run("render", "inv")
        assertTrue(out.contains("[Mira] action bar: 🛒 Item listed for 25 coins"), out)
        // The listing is saved in the world's marketplace_data.json with the seller's name, price
        // and item id.
        val data = Files.readString(Host.dir.resolve("world/majestic-economy/marketplace_data.json"))
        assertTrue(data.contains("\"sellerName\": \"Mira\"") && data.contains("\"price\": 25") && data.contains("minecraft:stone"), data)
        // The listed stone has left the inventory.
        assertFalse(out.contains("x [Stone] (minecraft:stone)"), out)
        // The stack is drawn in the My listings row along with a Remove button.
        assertTrue(out.contains("My listings (1)") && out.contains("item 5 x Stone at 258,319") && out.contains("text \"Remove\""), out)
    }

    @Test
    fun `listing is refused without a price, at price 0, for coins and with an empty hand`() {
        Host.run("give Mira minecraft:stone 5")
        // The first click on 600 260 is made with the price field empty; then 0 is typed and the
        // button is pressed again.
        val client = myItems("Mira", "click 600 260", "click 560 260", "type 0", "click 600 260")
        assertTrue(client.contains("[Mira] action bar: Enter a price"), client)
        assertTrue(client.contains("[Mira] action bar: Invalid price"), client)
        assertFalse(client.contains("Listing [Stone]"), client)
        // hold 1 selects the coins, which the server will not list.
        Host.run("give Mira majestic-economy:majestic_coin 3", "hold 1")
        val coins = myItems("Mira", "click 560 260", "type 10", "click 600 260")
        assertTrue(coins.contains("[Mira] action bar: ❌ You cannot sell Majestic Coins"), coins)
        // hold 2 selects an empty slot, and the listing packet is sent straight to the server.
        val empty = Host.run("close", "hold 2") + Host.capture {
            ClientPlayNetworking.send(MarketplaceOperationPacket(MarketplaceOperation.LIST_ITEM, "", 10))
        }
        assertTrue(empty.contains("[Mira] action bar: ❌ You are not holding an item"), empty)
        // None of the refused attempts created a listing.
        assertTrue(MarketplaceManager.getAllItems().isEmpty())
        val inv = Host.run("inv")
        // The stone and coins are still where they were given.
        assertTrue(inv.contains("slot 0: 5 x [Stone]") && inv.contains("slot 1: 3 x [Majestic Coin]"), inv)
    }

    @Test
    fun `a buyer with enough money buys another player's listing`() {
        sell("Mira", "minecraft:stone", 25)
        // Balances carry over from earlier tests, so both are read before the purchase rather than
        // assumed.
        Host.run("givedonate Tom 30")
        val tom = balance("Tom")
        val mira = balance("Mira")
        // 650 300 is the Buy button of the first row in All Items.
        val out = market("Tom", "click 650 300", "render", "inv")
        assertTrue(out.contains("[Tom] action bar: 💰 Item bought"), out)
        assertTrue(out.contains("[Mira] chat: Your [Stone] sold for 25 coins"), out)
        // The bought stack arrives in Tom's slot 0, which reset emptied.
        assertTrue(out.contains("slot 0: 5 x [Stone] (minecraft:stone)"), out)
        assertEquals(tom - 25, balance("Tom"))
        assertEquals(mira + 25, balance("Mira"))
        // The screen refreshes to the lower balance and an empty list.
        assertTrue(out.contains("Balance: ${tom - 25}\"") && out.contains("No items for sale"), out)
        assertTrue(MarketplaceManager.getAllItems().isEmpty())
    }

    @Test
    fun `buying is refused without enough money and for one's own listing`() {
        sell("Mira", "minecraft:stone", 25)
        val id = MarketplaceManager.getAllItems().single().id
        val mira = balance("Mira")
        // Zed is never given coins in this class, so he cannot pay 25.
        val poor = market("Zed", "click 650 300", "inv")
        assertTrue(poor.contains("[Zed] action bar: ❌ Not enough funds"), poor)
        assertFalse(poor.contains("x [Stone]"), poor)
        // Mira's own row has no Buy button, so the buy packet is sent straight to the server with
        // the listing id.
        val own = market("Mira") + Host.capture {
            ClientPlayNetworking.send(MarketplaceOperationPacket(MarketplaceOperation.BUY_ITEM, id, 0))
        }
        // The same row is drawn at y 294 in All Items and at 319 in My Items.
        assertTrue(own.contains("item 5 x Stone at 258,294") && !own.contains("text \"Buy\""), own)
        assertTrue(own.contains("[Mira] action bar: ❌ You cannot buy your own item"), own)
        assertEquals(mira, balance("Mira"))
        // The listing is still the only one.
        assertEquals(listOf(id), MarketplaceManager.getAllItems().map { it.id })
    }

    @Test
    fun `a seller removes a listing from My Items after reopening the ATM and gets the stack back`() {
        sell("Mira", "minecraft:stone", 25)
        // myItems closes and reopens the ATM first. 650 320 clicks the Remove button drawn at
        // 637,324.
        val out = myItems("Mira", "click 650 320", "render", "inv")
        assertTrue(out.contains("My listings (1)") && out.contains("text \"Remove\" at 637,324"), out)
        assertTrue(out.contains("[Mira] action bar: 📤 Item removed from sale"), out)
        assertTrue(out.contains("You have no items for sale"), out)
        assertTrue(out.contains("slot 0: 5 x [Stone] (minecraft:stone)"), out)
        assertTrue(MarketplaceManager.getAllItems().isEmpty())
    }

    @Test
    fun `All Items are searched, sorted by name and by price, and paged`() {
        // Ivy lists four items at different prices: stone 40, ingot 10, raw ore 30, gold nugget
        // 20.
        mapOf("minecraft:stone" to 40, "majestic-economy:majestic_ingot" to 10,
            "majestic-economy:raw_majestic_ore" to 30, "minecraft:gold_nugget" to 20).forEach { (item, price) -> sell("Ivy", item, price) }
        assertEquals(4, MarketplaceManager.getAllItems().size)
        // 450 235 is the search field; typing "majestic" keeps only the two names that contain it.
        market("Tom", "click 450 235", "type majestic")
        // The rows are sorted here because only the search result is checked, not its order.
        assertEquals(listOf("Majestic Ingot", "Raw Majestic Ore"), rows(Host.run("render")).sorted())
        market("Tom")
        // The first click on 540 235 sorts by name ascending. Three rows fit on a page, so Stone
        // is not shown.
        assertEquals(listOf("Gold Nugget", "Majestic Ingot", "Raw Majestic Ore"), rows(Host.run("click 540 235", "render")))
        // A second click on the same button reverses the order to name descending.
        assertEquals(listOf("Stone", "Raw Majestic Ore", "Majestic Ingot"), rows(Host.run("click 540 235", "render")))
        // 610 235 sorts by price ascending: 10, 20, 30, with Stone at 40 pushed to page 2.
        assertEquals(listOf("Majestic Ingot", "Gold Nugget", "Raw Majestic Ore"), rows(Host.run("click 610 235", "render")))
        // One wheel step down turns to page 2 of 2.
        val page2 = Host.run("scroll 450 300 -1", "render")
        assertTrue(page2.contains("Page 2/2 (4 items)"), page2)
        assertEquals(listOf("Stone"), rows(page2))
    }

    @Test
    fun `All Items come newest first when listed in different months`() {
        // A run folder of its own lets the separate host process start with only these two
        // listings.
        val run = Files.createTempDirectory("majestic-market")
        // The count doubles as the listing's id and its stack size, so the drawn counts show the
        // order.
        fun listing(count: Int, time: String) = """{"id": "$count", "sellerUuid": "${Host.uuid("Ann")}", "sellerName": "Ann",
            "itemData": "{Count:${count}b,id:\"minecraft:stone\"}", "itemName": "[Stone]",
            "itemId": "minecraft:stone", "itemCount": $count, "price": 5, "timestamp": "$time"}"""
        // The timestamps are day-first. The count-3 listing is a month newer, yet its text
        // compares lower, so the expected order holds only if times are compared as dates.
        Files.writeString(Files.createDirectories(run.resolve("world/majestic-economy")).resolve("marketplace_data.json"),
            """{"items": [${listing(2, "02.11.2026 10:00:00")}, ${listing(3, "01.12.2026 10:00:00")}]}""")
        // Host.start runs this script in a new JVM on the prepared folder.
        val out = Host.start(run, "join Cy\nsetblock 0 64 0 majestic-economy:atm_block\nuse 0 64 0 up\nclick 650 200\nrender\n")
        // The newer listing, count 3, must be drawn before count 2.
        assertEquals(listOf("3", "2"), Regex("""item (\d+) x Stone""").findAll(out).map { it.groupValues[1] }.toList(), out)
    }
}
