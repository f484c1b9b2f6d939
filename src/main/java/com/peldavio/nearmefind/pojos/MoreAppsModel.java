package com.peldavio.nearmefind.pojos;

/**
 * One row of MoreAppsActivityAdapter: title, description and icon drawable id.
 */
public class MoreAppsModel {
    public int icon;
    public String title;
    public String desc;

    public MoreAppsModel(int icon, String title, String desc) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }
}
