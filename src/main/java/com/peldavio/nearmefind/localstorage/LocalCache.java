/*
 * Gives the app string, int, long and float settings plus string-based presence flags by key;
 * reads return an empty string or 0 for absent keys.
 */
package com.peldavio.nearmefind.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "FindNearMeDetails" preferences file, opened in private mode. One editor is kept,
 * and every setter commits synchronously.
 */
public class LocalCache {
    /**
     * setModeEdit replaces this editor; nothing is lost because each setter commits at once.
     */
    SharedPreferences.Editor Editor;
    SharedPreferences Prefs;

    public void StartTransaction() {
    }

    public void EndTransaction() {
    }


    public void setValue(String Field, String Value) {
        Editor.putString(Field, Value);
        commitValue();
    }

    public void setIntValue(String Field, int Value) {
        Editor.putInt(Field, Value);
        commitValue();
    }

    public void setLongValue(String Field, long Value) {
        Editor.putLong(Field, Value);
        commitValue();
    }

    public void setFloatValue(String Field, float Value) {
        Editor.putFloat(Field, Value);
        commitValue();
    }

    public String getValue(String Field) {
        return Prefs.getString(Field, "");
    }

    public int getIntValue(String Field) {
        try {
            return Prefs.getInt(Field, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLongValue(String Field) {
        try {
            return Prefs.getLong(Field, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stays true after clearValue, which stores an empty string instead of removing the key.
     */
    public boolean hasSomeValue(String Field) {
        return Prefs.contains(Field);
    }

    public void setSomeValue(String Field) {
        // A fixed marker string whose only effect here is to make hasSomeValue true.
        setValue(Field, "somevalue");
    }

    public void clearValue(String Field) {
        setValue(Field, "");
    }

    public void setModeEdit() {
        this.Editor = this.Prefs.edit();
    }

    public void commitValue() {
        this.Editor.commit();
    }

    public LocalCache(Context Ctx) {
        this.Prefs = Ctx.getSharedPreferences("FindNearMeDetails", Context.MODE_PRIVATE);
        this.Editor = this.Prefs.edit();
    }
}
