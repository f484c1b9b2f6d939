/*
 * One user review of a place: author name and link, language, text, a time value, an overall
 * rating and a list of per-aspect ratings.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReviewModel {

    @SerializedName("author_url")
    public String authorUrl;
    public String language;
    public String text;
    public Long time;
    public List<ReviewAspectModel> aspects = new ArrayList<>();
    public float rating;
    @SerializedName("author_name")
    public String authorName;
}
