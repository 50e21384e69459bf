/*
 * Adds an operator-only /givedonate command that credits an amount to a named player's bank record
 * through BankDataManager. registerCommands hooks into Fabric's command registration event, which
 * builds the argument tree and routes a complete command to giveDonateCoins. That method first
 * looks for the player among those online, and if none is found it falls back to a lookup by name
 * in BankDataManager. An online player also gets a chat message and a sound. Each branch returns 1
 * on success and 0 on failure, and reports its outcome to the command source.
 */
package majestic.hud.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext

import majestic.hud.data.BankDataManager

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3417
import net.minecraft.class_3419

object MajesticCommands {
    
    /**
     * Регистрация всех команд мода
     */
    fun registerCommands() {
        // The lambda runs each time Fabric fires the registration event, so registerCommands must
        // be called before commands are registered.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            registerGiveDonateCommand(dispatcher)
        }
    }
    
    /**
     * Регистрация команды /givedonate [player] [amount]
     */
    private fun registerGiveDonateCommand(dispatcher: CommandDispatcher<class_2168>) {
        // Execution is attached only to the amount node, so the command runs only when both
        // arguments are given. The amount argument's lower bound of 1 is checked by Brigadier
        // while parsing, and the string argument takes one word or a quoted phrase.
        dispatcher.register(
            class_2170.method_9247("givedonate")
                .requires { source -> source.method_9259(2) } // Требует права оператора
                .then(class_2170.method_9244("player", StringArgumentType.string())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes { context -> giveDonateCoins(context) }
                    )
                )
        )
    }
    
    /**
     * Выполнение команды выдачи донат-монет
     */
    private fun giveDonateCoins(context: CommandContext<class_2168>): Int {
        val source = context.source
        val playerName = StringArgumentType.getString(context, "player")
        val amount = IntegerArgumentType.getInteger(context, "amount")
        
        // This guard keeps the deposit from ever seeing a non-positive amount, whatever bounds the
        // argument declares.
        if (amount <= 0) {
            source.method_9213(class_2561.method_43471("command.majestic-economy.givedonate.invalid_amount"))
            return 0
        }
        
        // Пытаемся найти игрока
        val server = source.method_9211()
        // A null result here sends control to the offline branch below.
        val targetPlayer = server.method_3760().method_14566(playerName)
        
        if (targetPlayer == null) {
            // Пытаемся найти игрока по имени в базе данных
            val existingData = BankDataManager.findPlayerByName(playerName)
            if (existingData != null) {
                // Игрок найден в базе, но не онлайн - добавляем суммы напрямую
                val success = BankDataManager.deposit(existingData.playerId, existingData.playerName, amount)
                if (success) {
                    // The message is passed as a lambda, so its text is built only when that
                    // function is called.
                    source.method_9226(
                        {
                            class_2561.method_43469(
                                "command.majestic-economy.givedonate.success_offline",
                                amount,
                                playerName,
                                existingData.balance
                            )
                        },
                        true
                    )
                    return 1
                } else {
                    source.method_9213(class_2561.method_43471("command.majestic-economy.givedonate.error"))
                    return 0
                }
            } else {
                // Игрок не найден
                source.method_9213(
                    class_2561.method_43469("command.majestic-economy.givedonate.player_not_found", playerName)
                )
                return 0
            }
        }
        
        // Игрок онлайн - добавляем суммы
        val success = BankDataManager.deposit(
            targetPlayer.method_5667(),
            targetPlayer.method_5477().string,
            amount
        )
        
        if (success) {
            // Получаем новый баланс
            val newBalance = BankDataManager.getBankData(targetPlayer.method_5667())?.balance ?: 0
            
            // Отправляем сообщение команде
            source.method_9226(
                {
                    class_2561.method_43469(
                        "command.majestic-economy.givedonate.success_online",
                        amount,
                        targetPlayer.method_5477().string,
                        newBalance
                    )
                },
                true
            )
            
            // Отправляем уведомление игроку
            targetPlayer.method_7353(
                class_2561.method_43469(
                    "command.majestic-economy.givedonate.player_received",
                    amount,
                    newBalance
                ),
                false
            )
            
            // Звуковой эффект для игрока
            targetPlayer.method_17356(class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f)
            
            return 1
        } else {
            source.method_9213(class_2561.method_43471("command.majestic-economy.givedonate.error"))
            return 0
        }
    }
}
