/*
 * Mutable carrier for one purchase request. The game fills the product, price, role, server and
 * extension fields. TWOrderUtils.generateSign reads them to build the order signature, and
 * EltatorPay.pay hands the same object to the loaded pay plugin.
 */
package com.eltator.game.sdk;

public class TWPayParams {
    /**
     * Not part of the order signature; generateSign takes the user id from the TwUser it is given,
     * or 0 when there is no user.
     */
    private String userId;
    private String payInfo;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Whole units; generateSign multiplies the price by 100f, so a price of 6 is signed as
     * "600.0".
     */
    private int price;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * URL-encoded as utf-8 before signing, so a space becomes "+" in the signed string.
     */
    private String extension;
    /**
     * Not read by generateSign.
     */
    private String orderID;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
