/*
 * Declares an empty package-private class; nothing here uses it.
 */
package com.peldavio.nearmefind;

class HistoryFragment$1 {
}
