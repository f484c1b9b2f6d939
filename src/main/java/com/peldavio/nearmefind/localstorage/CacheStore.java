package com.peldavio.nearmefind.localstorage;

/**
 * Created by HomeActivity and kept in its cacheStore field; nothing in the app reads from it.
 */
public class CacheStore {
}
