/*
 * Checks the bit-number and mask arithmetic of BitFlagUtils, and that a negative bit number or
 * mask is rejected with an IllegalArgumentException whose message ends in the value given.
 */
package com.solnotor.util.bitmask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BitFlagUtilsTest {

    @Test
    public void setsClearsAndTestsBits() {
        // Bit 3 is mask 8, so setting it on 1 gives 9, and clearing bit 0 of 9 leaves 8.
        int flags = BitFlagUtils.setBit(1, (short) 3);
        assertEquals(9, flags);
        assertTrue(BitFlagUtils.isBitSet(flags, (short) 3));
        assertFalse(BitFlagUtils.isBitSet(flags, (short) 2));
        assertEquals(8, BitFlagUtils.unsetBit(flags, (short) 0));
        assertEquals(1 << 30, BitFlagUtils.bitToMask(BitFlagUtils.HIGH_BIT));
        // isFlagSet needs every bit of the flag: 7 (111) holds both bits of 3, while 5 (101) lacks
        // bit 1.
        assertTrue(BitFlagUtils.isFlagSet(7, 3));
        assertFalse(BitFlagUtils.isFlagSet(5, 3));
        assertEquals(5, BitFlagUtils.unsetFlag(7, 2));
        // 12 is 1100 in binary and gives 3, its highest set bit; a zero mask gives 0.
        assertEquals(3, BitFlagUtils.maskToBit(12));
        assertEquals(0, BitFlagUtils.maskToBit(0));
    }

    @Test
    public void rejectsNegativeArguments() {
        try {
            BitFlagUtils.bitToMask((short) -1);
            fail("bit -1 was accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().endsWith(": -1"));
        }
        try {
            BitFlagUtils.maskToBit(-8);
            fail("mask -8 was accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().endsWith(": -8"));
        }
    }
}
