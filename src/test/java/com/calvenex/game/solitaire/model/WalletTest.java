/*
 * Checks the wallet singleton from a fresh state. A new wallet holds 100 coins. A change it can
 * afford runs its commit hook and lowers the balance. A change that would overdraw is refused,
 * runs its rollback hook and leaves coins and magic as they were.
 */
package com.calvenex.game.solitaire.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Wallet wallet;

    @Before
    public void freshInstall() {
        // Clearing the static field makes getInstance build a new wallet, so each test starts at
        // the opening balance and not at what an earlier test spent.
        ReflectionHelpers.setStaticField(Wallet.class, "instance", null);
        wallet = Wallet.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A new player has 100 coins; a paid change commits and shows in the balance. */
    @Test
    public void startsWithHundredCoinsAndAppliesAChange() {
        assertEquals(100, (int) wallet.getCoinsData().getValue());
        final boolean[] committed = new boolean[1];

        assertTrue(wallet.applyChange(new Wallet.Change() {
            @Override
            public int getCoinDelta() {
                // 100 - 60 = 40, the balance checked below.
                return -60;
            }

            @Override
            protected void commit() {
                committed[0] = true;
            }
        }));
        assertTrue(committed[0]);
        assertEquals(40, (int) wallet.getCoinsData().getValue());
    }

    /** A change that would take coins or magic below zero is refused whole and rolled back. */
    @Test
    public void refusesAChangeBelowZero() {
        final boolean[] rolledBack = new boolean[1];

        assertFalse(wallet.applyChange(new Wallet.Change() {
            @Override
            public int getCoinDelta() {
                // 100 - 101 = -1 is below zero, so the whole change is refused, the +5 magic
                // included.
                return -101;
            }

            @Override
            public int getMagicDelta() {
                return 5;
            }

            @Override
            protected void rollback() {
                rolledBack[0] = true;
            }
        }));
        assertTrue(rolledBack[0]);
        assertEquals(100, (int) wallet.getCoinsData().getValue());
        // Magic stays at its starting 1, so the positive magic delta was not applied on its own.
        assertEquals(1, (int) wallet.getMagicData().getValue());
    }
}
