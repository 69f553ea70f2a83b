/*
 * Checks getRealMoney: prices of 100 or more keep only the integer part, as 123.45 gives 123, and
 * lower ones get exactly two decimals, cut rather than rounded, as 5.678 gives 5.67 and 5 gives
 * 5.00.
 */
package com.elvalia.firstbiggroup.home.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProductionDetailDomainTest {

	@Test
	public void realMoneyKeepsIntegersFromAHundredAndTwoDecimalsBelow() {
		ProductionDetailDomain domain = new ProductionDetailDomain();
		assertEquals("123", domain.getRealMoney("123.45"));
		assertEquals("100", domain.getRealMoney("100.0"));
		assertEquals("150", domain.getRealMoney("150"));
		assertEquals("5.67", domain.getRealMoney("5.678"));
		assertEquals("0.99", domain.getRealMoney("0.999"));
		assertEquals("5.50", domain.getRealMoney("5.5"));
		assertEquals("5.00", domain.getRealMoney("5"));
	}
}
