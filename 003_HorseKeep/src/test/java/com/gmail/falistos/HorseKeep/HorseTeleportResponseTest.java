/*
 * Fails if HorseTeleportResponse's four constants are reordered, added or removed, since values()
 * must equal this exact array.
 */
package com.gmail.falistos.HorseKeep;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class HorseTeleportResponseTest {

	@Test
	void codesKeepTheirOrdinals() {
		assertArrayEquals(new HorseTeleportResponse[] { HorseTeleportResponse.TELEPORTED, HorseTeleportResponse.NOT_TELEPORTED,
				HorseTeleportResponse.NOT_TELEPORTED_WRONG_WORLD, HorseTeleportResponse.NOT_TELEPORTED_ENTITY_DELETED },
				HorseTeleportResponse.values());
	}
}
