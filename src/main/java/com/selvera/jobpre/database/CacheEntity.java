package com.selvera.jobpre.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached response: its key, the JSON and when it was written.
 */
@Entity(tableName = "cache")
public class CacheEntity {

    /**
     * As the primary key, an insert under an existing key replaces that row through the DAO's
     * REPLACE rule.
     */
    @PrimaryKey
    @NonNull
    public String key;

    public String jsonData;

    public long timestamp;

    public CacheEntity(@NonNull String key, String jsonData, long timestamp) {
        this.key = key;
        this.jsonData = jsonData;
        this.timestamp = timestamp;
    }
}
