package com.solnotor.util.guid;

import java.util.UUID;

/**
 * Creates random GUIDs in the 8-4-4-4-12 hexadecimal form.
 */
public class RandomGUID {

	/**
	 * @return a new random GUID, such as "3F2504E0-4F89-41D3-9A0C-0305E82C3301"
	 */
	public String newGuid() {
		return UUID.randomUUID().toString().toUpperCase();
	}
}
