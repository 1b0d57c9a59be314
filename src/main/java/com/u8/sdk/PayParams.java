/*
 * Carries one order from the game to the pay plug-in. Five fields use accessors, while gameId and
 * spendType are public and are set directly. Strings that are never set stay null, and numbers
 * stay 0.
 */
package com.u8.sdk;

public class PayParams {

	private String productId;
	private int price;
	private String serverId;
	private String roleId;
	private String roleName;
	public String gameId;
	public int spendType;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
