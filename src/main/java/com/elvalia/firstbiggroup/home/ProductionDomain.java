/*
 * Product as shown in a list: it inherits the detail's fields, adds the product id, and is
 * serializable so it can travel as an intent extra.
 */
package com.elvalia.firstbiggroup.home;

import com.elvalia.firstbiggroup.home.detail.ProductionDetailDomain;

/**
 * 列表中的商品：详情的名称、图片之外再带上商品编号
 */
public class ProductionDomain extends ProductionDetailDomain {
	private static final long serialVersionUID = 1L;
	private String prod_id;

	public String getProd_id() {
		return prod_id;
	}

	public void setProd_id(String prod_id) {
		this.prod_id = prod_id;
	}
}
