// Stand-in for QuickSDK, the channel sign-in and billing SDK, which no registry here serves:
// the order the game pays; it prints the values it was given.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String cpOrderID) {
        values.put("cpOrderID", cpOrderID);
    }

    public void setGoodsID(String goodsID) {
        values.put("goodsID", goodsID);
    }

    public void setGoodsName(String goodsName) {
        values.put("goodsName", goodsName);
    }

    public void setGoodsDesc(String goodsDesc) {
        values.put("goodsDesc", goodsDesc);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    public void setAmount(double amount) {
        values.put("amount", amount);
    }

    public void setPrice(double price) {
        values.put("price", price);
    }

    public void setExtrasParams(String extrasParams) {
        values.put("extrasParams", extrasParams);
    }

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    public String getGoodsID() {
        return (String) values.get("goodsID");
    }

    public String getExtrasParams() {
        return (String) values.get("extrasParams");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
