package majestic.hud.network

/**
 * Перечисление типов банковских операций
 */
enum class BankOperation {
    /**
     * Written by its enum ordinal, so changing the order of these constants breaks packets between
     * mismatched builds.
     */
    DEPOSIT,    // Пополнение баланса
    WITHDRAW,   // Снятие наличных
    TRANSFER    // Перевод другому игроку
}
