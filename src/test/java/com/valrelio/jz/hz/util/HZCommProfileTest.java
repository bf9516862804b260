/*
 * Checks HZCommProfile's frame handling. inputOrder appends a check byte to the given bytes.
 * recvCheckOrder keeps a frame only if that byte matches. getOrder returns the kept frame without
 * the check byte, while getOrderByIndex still reaches that byte at index 2.
 */
package com.valrelio.jz.hz.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HZCommProfileTest {

	@Test
	public void aFrameGetsItsChecksumAndIsReadBackOnlyWhenItMatches() {
		HZCommProfile profile = new HZCommProfile();
		byte[] frame = profile.inputOrder((byte) 0x01, (byte) 0x02);
		assertArrayEquals(new byte[] { 0x01, 0x02, (byte) 0xFC }, frame);
		assertTrue(profile.recvCheckOrder(frame));
		assertFalse(profile.recvCheckOrder(new byte[] { 0x05, 0x06, (byte) 0xFC }));
		// The rejected frame is not kept: the accepted one is still read.
		assertArrayEquals(new byte[] { 0x01, 0x02 }, profile.getOrder());
		assertEquals(0x02, profile.getOrderByIndex(1));
		assertEquals((byte) 0xFC, profile.getOrderByIndex(2));
	}

}
