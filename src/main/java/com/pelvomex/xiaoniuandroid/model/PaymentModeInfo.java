/*
 * Payment mode holding only an amount of money, which stays null when absent.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentModeInfo implements Serializable {
	private BigDecimal money;

	public BigDecimal getMoney() { return money; }
}
