/*
 * Plain record for one keyword entry: display name, search keyword, flags for its kind and
 * selection, and related keywords as text.
 */
package com.peldavio.nearmefind.pojos;

public class EmbeddedKeywordModel {

    public int id;
    public String name;
    public String keyword;
    public boolean isEmbedded;
    public boolean isType;
    public boolean isCategory;
    public boolean isSelected;
    public String containingKeywords;

}
