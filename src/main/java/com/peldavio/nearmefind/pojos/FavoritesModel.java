/*
 * Plain record of a saved place: ids, name, phone and address.
 */
package com.peldavio.nearmefind.pojos;

public class FavoritesModel {

    public String id;
    public String placeIdGoogle;
    public String name;
    public String phone;
    public String address;

}
