package com.solnotor.util.bitmask;

/**
 * A utility class for setting and reading bit flags in the same way that the
 * {@link java.awt.Event} class handles modifier masks (i.e. Alt, Ctrl, Shift).
 */
public final class BitFlagUtils {
	
	/**
	 * The lowest-numbered bit that is supported for storing information.
	 */
	public static final short LOW_BIT = 0;
	
	/**
	 * The highest-numbered bit that is supported for storing information.
	 */
	public static final short HIGH_BIT = 30;
	
	/**
	 * Constructor made private, since there will never be any instances.
	 */
	private BitFlagUtils(){
		super();
	}
	
	/**
	 * Determines the bit number represented by the given mask.
	 * 
	 * @param mask
	 * The mask to convert; must not be negative.
	 * @return
	 * The number of the highest bit set in the mask, or 0 for an empty mask.
	 */
	public static short maskToBit(final int mask){
		// A negative mask has bit 31 set, which lies outside the supported range. For mask 12
		// (binary 1100) the result is 31 - 28 = 3. An empty mask returns 0, the same as mask 1.
		if(mask < 0)
			throw new IllegalArgumentException("mask must be a positive value: " + mask);
		
		// index of the highest set bit, i.e. the exponent of 2
		return (short)(mask == 0 ? 0 : 31 - Integer.numberOfLeadingZeros(mask));
	}

	/**
	 * Creates a mask containing a single bit.  This method can be used in place
	 * of constants which are normally used to define flags/modifiers (such as
	 * alt or ctrl).
	 * 
	 * @param bit
	 * The bit to set in the resulting mask.
	 * @return
	 * The resulting mask, containing a single bit.
	 */
	public static int bitToMask(final short bit){
		// Only negative bits are rejected here. Bit 3 yields 2^3 = 8, and the double from Math.pow
		// is exact for bits 0 to 30.
		if(bit >= LOW_BIT)
			return (int)Math.pow(2, bit);	// 2 to the value of the bit
		else // allow bit = 0
			throw new IllegalArgumentException("bit must be between 0 and " 
					+ BitFlagUtils.HIGH_BIT + ": " + bit);
	}

	/**
	 * Sets a bit at the specified flag index (0-30).
	 * @param flags
	 * The flags that are to be modified.
	 * @param bit
	 * The bit to set (a bit number between 0 and 30).
	 * @return
	 * The modified flags.
	 */
	public static int setBit(final int flags, final short bit){
		// Bit 3 becomes mask 8, so flags 0b0001 become 0b1001.
		return BitFlagUtils.setFlag(flags, BitFlagUtils.bitToMask(bit));
	}
	
	/**
	 * Unsets a bit at the specified flag index (0-30).
	 * @param flags
	 * The flags that are to be modified.
	 * @param bit
	 * The bit to unset (a bit number between 0 and 30).
	 * @return
	 * The modified flags.
	 */
	public static int unsetBit(final int flags, final short bit){
		// Bit 0 becomes mask 1, so flags 0b0111 become 0b0110.
		return BitFlagUtils.unsetFlag(flags, BitFlagUtils.bitToMask(bit));
	}

	/**
	 * Sets the specified flag in the given set of flags.
	 * 
	 * @param flags
	 * The flags set to be modified.
	 * @param flag
	 * The flag to set.
	 * @return
	 * The modified set of flags that now contain the specified flag.
	 */
	public static int setFlag(final int flags, final int flag) {
		return orMask(flags, flag);
	}
	
	/**
	 * Combines two bit masks using the bitwise <code>OR</code> operator.
	 * 
	 * @param mask0
	 * The first of two masks to combine.
	 * @param maskN
	 * The second of two masks to combine.
	 * @return
	 * A mask containing the flags representing the result from combining the
	 * two given masks using the bitwise <code>OR</code> operator.
	 */
	public static int orMask(final int mask0, final int maskN){
		return mask0 | maskN;
	}
	
	/**
	 * Combines two bit masks using the bitwise <code>AND</code> operator.
	 * 
	 * @param mask0
	 * The first of two masks to combine.
	 * @param maskN
	 * The second of two masks to combine.
	 * @return
	 * A mask containing the flags representing the result from combining the
	 * two given masks using the bitwise <code>AND</code> operator.
	 */
	public static int andMask(final int mask0, final int maskN){
		return mask0 & maskN;
	}
	
	/**
	 * Determines whether or not the given mask contains the specified flag.
	 * 
	 * @param flags		The flags to check.
	 * @param flag		The flag to check for.
	 * @return
	 * True if the given modifier flag is set, false otherwise.
	 */
	public static boolean isFlagSet(final int flags, final int flag){
		// With a multi-bit flag, every one of its bits must be set. Flags 0b0101 and flag 0b0011
		// give 0b0001, so the result is false. A flag of 0 always matches.
		return ((BitFlagUtils.andMask(flags, flag)) 
				== flag);	// make sure the result equals the flag
	}
	
	/**
	 * Unsets a flag in the specified set of flags.
	 * 
	 * @param flags
	 * The set of flags to be modified.
	 * @param flag
	 * The flag to unset in the given set of flags.
	 * @return
	 * The modified set of flags, with the given flag unset.
	 */
	public static int unsetFlag(final int flags, final int flag) {
		// Every bit set in flag is cleared and all others are kept, so flags 0b0111 with flag
		// 0b0010 give 0b0101.
		return (andMask(flags, ~flag));	// unset by AND with the bitwise not
	}
	
	/**
	 * Determines whether or not the specified bit within the given mask is set.
	 * 
	 * @param flags
	 * The bit mask to check.
	 * @param bit
	 * The bit to turn into a mask.
	 * @return
	 * True if the given flags contain the flag represented by the specified
	 * index, false otherwise.
	 */
	public static boolean isBitSet(final int flags, final short bit){
		// Bit 2 checks mask 4, so flags 0b0110 give true.
		return (BitFlagUtils.isFlagSet(flags, BitFlagUtils.bitToMask(bit)));
	}
}
