package com.solvabex.besttravel.db.bean.mgn;

/** A service draft's price (table mgn_price): the day price and what it does and doesn't contain. */
public class MgnPriceBean {
    private int pubMgnId;
    private String priceDay;
    private String contains;
    private String unContains;

    public MgnPriceBean(int pubMgnId, String priceDay, String contains, String unContains) {
        this.pubMgnId = pubMgnId;
        this.priceDay = priceDay;
        this.contains = contains;
        this.unContains = unContains;
    }

    public int getPubMgnId() {
        return pubMgnId;
    }

    public String getPriceDay() {
        return priceDay;
    }

    public String getContains() {
        return contains;
    }

    public String getUnContains() {
        return unContains;
    }
}
