package com.peldavio.nearmefind.pojos;

/**
 * One card of a floating action menu: its label and icon. The setters return this so a card can
 * be built in one expression.
 */
public class CardItem {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public CardItem setName(String name) {
        this.name = name;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public CardItem setResId(int resId) {
        this.resId = resId;
        return this;
    }
}
