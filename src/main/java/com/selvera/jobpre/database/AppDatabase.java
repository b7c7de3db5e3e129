package com.selvera.jobpre.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Process-wide Room database holding the response cache; the screens read it on the main thread.
 */
@Database(entities = {CacheEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // AppTestBase clears this field by its name through reflection, so renaming it breaks the
    // tests.
    private static AppDatabase instance;

    public abstract CacheDao cacheDao();

    // Synchronized so two first callers cannot each build a database. The application context
    // keeps the instance from holding on to an activity.
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_cache.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
