/*
 * Drives the ATM's bank screen through the shared Host as players click, type and scroll, and
 * checks two things: what the client prints (action-bar lines, drawn text, inventory) and what
 * BankDataManager stores. All tests share one world, so each joins its own player and places its
 * own ATM at a different x on y 64, z 80. The send helper skips the screen's own checks, so the
 * server's refusals, which start with ❌, can be told apart from the screen's, which do not.
 * Deposits, withdrawals, transfers, their refusals and the scrolling history are covered in turn.
 */
package majestic.hud

import majestic.hud.data.BankDataManager
import majestic.hud.data.TransactionType
import majestic.hud.network.BankOperation
import majestic.hud.network.BankOperationPacket
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The ATM screen (window 960x540): tabs at y 200, the amount field at 270 255, Deposit at 400 255, Withdraw at 480 255. */
class BankTest {
    /**
     * The record is looked up by the uuid Host derives from the name. The !! makes the test fail
     * at once if the player has no bank record yet.
     */
    private fun bank(name: String) = BankDataManager.getBankData(Host.uuid(name))!!

    /** The player joins, becomes the client's player and opens an ATM of their own at x. */
    private fun openAtm(name: String, x: Int, vararg setup: String): String =
        Host.run("join $name", "as $name", *setup, "setblock $x 64 80 majestic-economy:atm_block", "use $x 64 80 up")

    /** What the screen would send, sent past its own checks: the server's checks answer. */
    private fun send(operation: BankOperation, amount: Int, target: String = "") =
        Host.capture { ClientPlayNetworking.send(BankOperationPacket(operation, amount, target)) }

    @Test
    fun `placing an ATM faces the player and using it opens the screen with balance and coins`() {
        // Atlas gets seven coins but no balance, so the screen's two figures, 0 and 7, can be told
        // apart.
        Host.run("join Atlas", "as Atlas", "give Atlas majestic-economy:atm_block 1", "give Atlas majestic-economy:majestic_coin 7")
        // A yaw of 90 before placing is what makes the placed block report facing=east in the next
        // line.
        Host.console.server.online("Atlas").yaw = 90f
        // Using the top face of the block at y 63 places the ATM at y 64, where the next step uses
        // it.
        assertTrue(Host.run("use 61 63 80 up").contains("Atlas placed majestic-economy:atm_block[facing=east] at 61 64 80"))
        val screen = Host.run("use 61 64 80 up", "render")
        // The whole render is passed as the failure message so a mismatch shows what was drawn.
        assertTrue(screen.contains("[Atlas] screen opened: SimpleAtmScreen \"ATM\""), screen)
        // Both figures and all four tab labels must appear as drawn text.
        for (line in listOf("\"Balance: 0\"", "\"In inventory: 7\"", "\"Balance\"", "\"Transfer\"", "\"History\"", "\"Marketplace\"")) {
            assertTrue(screen.contains(line), line)
        }
        // The client and world are shared by every test, so the screen is closed rather than left
        // open.
        Host.run("close")
    }

    @Test
    fun `deposit moves coins from the inventory to the balance`() {
        // Dora starts with 100 coins in the inventory and nothing in the bank, at x 62.
        openAtm("Dora", 62, "give Dora majestic-economy:majestic_coin 100")
        // Focuses the amount field, types 40 and presses Deposit, then renders, switches to
        // History at 500 200 and renders again, so one output holds both views.
        val output = Host.run("click 270 255", "type 40", "click 400 255", "render", "click 500 200", "render")
        assertTrue(output.contains("[Dora] action bar: ✅ Deposited 40 coins"), output)
        // 100 coins minus the 40 deposited leaves 60 in the inventory.
        assertTrue(output.contains("\"Balance: 40\"") && output.contains("\"In inventory: 60\""), output)
        // The history row shows the signed amount followed by the type.
        assertTrue(output.contains("+40 Deposit\""), output)
        assertEquals(40, bank("Dora").balance)
    }

    @Test
    fun `empty, invalid and too large deposits are refused`() {
        // With 10 coins in hand, 11 is the smallest deposit that is too large.
        openAtm("Ed", 63, "give Ed majestic-economy:majestic_coin 10")
        // With the field empty, the screen refuses before anything is sent.
        assertTrue(Host.run("click 400 255").contains("[Ed] action bar: Enter an amount to deposit"))
        assertTrue(Host.run("click 270 255", "type abc", "click 400 255").contains("[Ed] action bar: Invalid amount"))
        // Three backspaces clear "abc", so the field holds exactly "11".
        assertTrue(Host.run("click 270 255", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 11", "click 400 255")
            .contains("[Ed] action bar: Not enough coins in your inventory (you have 10)"))
        // The same amount sent straight to the server is refused there as well, this time with the
        // ❌ prefix.
        assertTrue(send(BankOperation.DEPOSIT, 11).contains("[Ed] action bar: ❌ Not enough coins in your inventory"))
        assertTrue(send(BankOperation.DEPOSIT, 0).contains("[Ed] action bar: ❌ Invalid amount"))
        // After all five refusals the 10 coins are still in slot 0.
        assertTrue(Host.run("inv").contains("slot 0: 10 x [Majestic Coin]"))
    }

    @Test
    fun `withdraw gives coins back in stacks of 64`() {
        // givedonate credits 200 to the balance without putting any coins in the inventory.
        openAtm("Walt", 64, "givedonate Walt 200")
        val output = Host.run("click 270 255", "type 130", "click 480 255", "inv")
        assertTrue(output.contains("[Walt] action bar: 💸 Withdrew 130 coins"), output)
        // 130 coins arrive as 64 + 64 + 2 in the first three slots.
        assertTrue(output.contains("slot 0: 64 x") && output.contains("slot 1: 64 x") && output.contains("slot 2: 2 x"), output)
        // 200 − 130 leaves 70 in the bank.
        assertEquals(70, bank("Walt").balance)
    }

    @Test
    fun `withdrawing more than the balance or with no free slot is refused`() {
        openAtm("Wendy", 65, "givedonate Wendy 20")
        // 21 is one more than the balance of 20, so the screen refuses it.
        assertTrue(Host.run("click 270 255", "type 21", "click 480 255").contains("[Wendy] action bar: Not enough funds (balance: 20)"))
        assertTrue(send(BankOperation.WITHDRAW, 21).contains("[Wendy] action bar: ❌ Not enough funds"))
        // 2304 stone is 36 full stacks of 64, which leaves a withdrawal of 10 nowhere to go.
        Host.run("give Wendy minecraft:stone 2304")
        assertTrue(send(BankOperation.WITHDRAW, 10).contains("[Wendy] action bar: ❌ Not enough free inventory space"))
        // Neither refusal changed the balance.
        assertEquals(20, bank("Wendy").balance)
    }

    @Test
    fun `transfer moves money between accounts and tells the recipient`() {
        // Rex joins with 1 coin so he has a bank record, and his final balance of 11 shows the 10
        // was added to it.
        Host.run("join Rex", "givedonate Rex 1")
        openAtm("Tara", 66, "givedonate Tara 50")
        // 400 200 opens the Transfer tab. 270 255 is the recipient field, 270 295 the amount field
        // and 400 295 the send button.
        val output = Host.run("click 400 200", "click 270 255", "type Rex", "click 270 295", "type 10", "click 400 295")
        assertTrue(output.contains("[Tara] action bar: 📨 Sent 10 coins to Rex"), output)
        assertTrue(output.contains("[Rex] chat: Received 10 coins from Tara"), output)
        // Tara goes from 50 to 40, and Rex from 1 to 11.
        assertEquals(40, bank("Tara").balance)
        assertEquals(11, bank("Rex").balance)
        // transactions[0] is the newest entry, so it is the transfer and not the earlier
        // givedonate credit.
        assertEquals(TransactionType.TRANSFER_OUT to "Rex", bank("Tara").transactions[0].let { it.type to it.toPlayer })
        assertEquals(TransactionType.TRANSFER_IN to "Tara", bank("Rex").transactions[0].let { it.type to it.fromPlayer })
    }

    @Test
    fun `transfers to an unknown name, to oneself or beyond the balance are refused`() {
        // Uma has 5 coins, so a transfer of 6 is just too much.
        openAtm("Uma", 67, "givedonate Uma 5")
        // Each attempt opens the Transfer tab, fills both fields and sends, then clicks the tab at
        // 280 200, so the next attempt starts from the tab again.
        fun transfer(to: String, amount: Int) = Host.run("click 400 200", "click 270 255", "type $to", "click 270 295", "type $amount", "click 400 295", "click 280 200")
        assertTrue(transfer("Ghost", 1).contains("[Uma] action bar: ❌ Player not found"))
        // The lower-case "uma" is still refused as herself.
        assertTrue(transfer("uma", 1).contains("[Uma] action bar: You cannot transfer coins to yourself"))
        assertTrue(transfer("Rex", 6).contains("[Uma] action bar: Not enough funds (balance: 5)"))
        // Sent straight to the server, a transfer to oneself is refused there too.
        assertTrue(send(BankOperation.TRANSFER, 1, "Uma").contains("[Uma] action bar: ❌ You cannot transfer coins to yourself"))
        assertEquals(5, bank("Uma").balance)
    }

    @Test
    fun `history lists transactions newest first with their time, and the wheel scrolls it`() {
        // Twelve givedonate calls of 1 to 12 make twelve history entries, the newest worth 12.
        openAtm("Hank", 68, *(1..12).map { "givedonate Hank $it" }.toTypedArray())
        // Closing and using the ATM again opens a new screen after all twelve entries exist.
        Host.run("close", "use 68 64 80 up")
        val screen = Host.run("click 500 200", "render")
        val history = screen.lines().filter { "Deposit\"" in it }
        // Only ten rows are drawn at once.
        assertEquals(10, history.size)
        // Newest first, so the visible rows run from +12 down to +3.
        assertTrue(history[0].contains("+12 Deposit") && history[9].contains("+3 Deposit"), history.toString())
        // Each visible row also draws its time as two-digit hours and minutes.
        assertEquals(10, Regex("text \"\\d\\d:\\d\\d\"").findAll(screen).count(), screen)
        // After one wheel step down, the window ends at the oldest entry: rows +10 to +1.
        val scrolled = Host.run("scroll 480 300 -1", "render").lines().filter { "Deposit\"" in it }
        assertTrue(scrolled[0].contains("+10 Deposit") && scrolled[9].contains("+1 Deposit"), scrolled.toString())
    }
}
