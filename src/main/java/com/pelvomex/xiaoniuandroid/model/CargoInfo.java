/*
 * One cargo line with its name, unit and four quantities. Any quantity may be null, and
 * DisplayUtils shows a null quantity as "0". The unit is appended only when withUnit is set and
 * the unit is not null.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.math.BigDecimal;
/** 货物行：各数量按 DisplayUtils 的数量类型读取 */
public class CargoInfo implements Serializable {
	private String cargoName;
	private String unit;
	private BigDecimal amount;
	private BigDecimal commissionedAmount;
	private BigDecimal waitingAmount;
	private BigDecimal loadedAmount;

	public String getCargoName() { return cargoName; }
	public String getUnit() { return unit; }
	public BigDecimal getAmount() { return amount; }
	public BigDecimal getCommissionedAmount() { return commissionedAmount; }
	public BigDecimal getWaitingAmount() { return waitingAmount; }
	public BigDecimal getLoadedAmount() { return loadedAmount; }
}
