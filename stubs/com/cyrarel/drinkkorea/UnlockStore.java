// Stand-in for the app store's billing service, which is not rebuilt here (see README).
package com.cyrarel.drinkkorea;

/**
 * Quotes the unlock's price and answers every purchase unpaid; no member here sets it paid, only a
 * test's own code does.
 */
public final class UnlockStore {
    private static final String UNLOCK_PRICE = "$0.99";
    private static boolean paid = false;

    private UnlockStore() {
    }

    /** The price the store quotes for unlocking every game. */
    public static String getPrice() {
        return UNLOCK_PRICE;
    }

    /** Asks the store to buy the unlock; true only when the store answers paid. */
    public static boolean purchase() {
        return paid;
    }

    /** Whether the unlock has been bought. */
    public static boolean isOwned() {
        return paid;
    }
}
