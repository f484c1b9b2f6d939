/*
 * Holds one place type's icon number and display name, built by buildTypeIcons.
 */
package com.peldavio.nearmefind.client.utils;

public class CategoryProvider {
    public int icon;
    public String name;
}
