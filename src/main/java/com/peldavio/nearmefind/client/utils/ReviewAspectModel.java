/*
 * One rated aspect of a review: its type and its rating.
 */
package com.peldavio.nearmefind.client.utils;

public class ReviewAspectModel {

    public float rating;
    public String type;
}
