/*
 * Stores arbitrary objects as Gson JSON rows in the app database under a string key, stamped with
 * the save time, and reads them back into a requested class.
 */
package com.selvera.jobpre.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.database.CacheEntity;

public class CacheManager {
    private static CacheManager instance;
    private AppDatabase db;
    private Gson gson;

    private CacheManager(Context context) {
        db = AppDatabase.getDatabase(context);
        gson = new Gson();
    }

    /**
     * Only the first caller's context reaches AppDatabase.getDatabase; contexts passed later are
     * ignored.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void saveCache(String key, Object object) {
        // Null objects are not cached, so any earlier entry for the key survives.
        if (object == null) return;
        String json = gson.toJson(object);
        CacheEntity cache = new CacheEntity(key, json, System.currentTimeMillis());
        db.cacheDao().insert(cache);
    }

    public <T> T getCache(String key, Class<T> classOfT) {
        CacheEntity cache = db.cacheDao().getCache(key);
        if (cache != null && cache.jsonData != null) {
            try {
                return gson.fromJson(cache.jsonData, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null means there was no row, a row without JSON, or JSON that could not be mapped to
        // classOfT.
        return null;
    }
}
