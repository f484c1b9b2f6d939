/*
 * Three integer status codes used as shared constants, and a private constructor that blocks
 * instantiation.
 */
package com.peldavio.nearmefind.pojos;

public final class ConstantsModel {

    public static final int SUCCESS = 1;
    public static final int DANGER = 2;
    public static final int WARNING = 3;


    private ConstantsModel() {

        // Empty

    }

}
