package com.selvera.jobpre.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CacheDao {

    /**
     * An entry under the same key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheEntity cache);

    /**
     * Backticks quote the column name key. Returns null when no row has the key.
     */
    @Query("SELECT * FROM cache WHERE `key` = :key")
    CacheEntity getCache(String key);
}
