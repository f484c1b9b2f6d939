package com.peldavio.nearmefind.searching;

/**
 * One entry of the search screen's name list.
 */
public class Villans {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
