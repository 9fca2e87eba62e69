/*
 * Expects a non-empty machine code that is the same across two calls and contains no comma.
 */
package com.dv.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MachineCodeTest {

	@Test
	public void machineCodeIsStableAndFitsTheCommaList() throws Exception {
		String code = new MachineCode().getMachineCode();
		assertEquals(code, new MachineCode().getMachineCode());
		// This requires an up, non-loopback interface with a hardware address.
		assertFalse(code.isEmpty());
		assertFalse(code.contains(","));
	}
}
