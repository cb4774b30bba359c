/*
 * Opens the notes database through Room and hands out its data access objects. getInstance keeps a
 * single static instance with double-checked locking on the class, and builds a new one when it is
 * called with a different application context. When Room first creates the file, a callback
 * inserts two built-in folder rows. The Room DAOs come from the abstract methods. noteDao and
 * noteAttributeDao wrap this database in a new object on every call, and commonDao combines the
 * two.
 */
package com.nearme.note.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.nearme.note.MyApplication;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.db.daos.CommonDao;
import com.nearme.note.db.daos.FolderDao;
import com.nearme.note.db.daos.NoteAttributeDao;
import com.nearme.note.db.daos.NoteDao;
import com.nearme.note.db.daos.WordsDao;
import com.nearme.note.model.RichNoteDao;
import com.nearme.note.model.ToDoDao;
import com.nearme.note.skin.bean.SkinDao;

/**
 * The notes database (nearme_note.db): notebooks, rich notes with their attachments, and to-dos.
 * One instance per process, opened on first use.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String DB_NAME = "nearme_note.db";
    static final int DB_VERSION = 1;

    private static volatile AppDatabase sInstance;
    private static Context sContext;

    public abstract FolderDao foldersDao();

    public abstract RichNoteDao richNoteDao();

    public abstract ToDoDao toDoDao();

    public abstract SkinDao skinDao();

    public abstract WordsDao wordsDao();

    /** The older (plain text and picture) notes, in tables of their own. */
    public NoteDao noteDao() {
        // Not cached: each call returns a new wrapper around the same database.
        return new NoteDao(this);
    }

    public NoteAttributeDao noteAttributeDao() {
        return new NoteAttributeDao(this);
    }

    public CommonDao commonDao() {
        return new CommonDao(this, noteDao(), noteAttributeDao());
    }

    public static AppDatabase getInstance() {
        return getInstance(MyApplication.getAppContext());
    }

    /** The database of this application; a new application (a new process) opens its own. */
    public static AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Contexts are compared by identity, so any other application context replaces the stored
        // instance. The second check inside the lock stops two threads from building two
        // databases.
        if (sInstance == null || sContext != app) {
            synchronized (AppDatabase.class) {
                if (sInstance == null || sContext != app) {
                    sContext = app;
                    // Queries may run on the main thread. The onCreate callback runs only when the
                    // file is first created, not on later opens.
                    sInstance = Room.databaseBuilder(app, AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    insertBuiltInFolders(db);
                                }
                            })
                            .build();
                }
            }
        }
        return sInstance;
    }

    /** The default notebook and the encrypted notebook exist from the first start. */
    static void insertBuiltInFolders(SupportSQLiteDatabase db) {
        long now = System.currentTimeMillis();
        // With OR IGNORE, a row whose guid already exists is kept as it is instead of making the
        // insert fail, because guid is UNIQUE in folders.
        String sql = "INSERT OR IGNORE INTO folders (name, guid, state, created_time, modify_time, encrypted)"
                + " VALUES (?, ?, ?, ?, ?, ?)";
        db.execSQL(sql, new Object[]{"", FolderInfo.FOLDER_GUID_NO_GUID, FolderInfo.FOLDER_STATE_UNCHANGE, now, now, 0});
        // The row has the same shape as the one above, but its encrypted flag is 1.
        db.execSQL(sql, new Object[]{"", FolderInfo.FOLDER_GUID_ENCRYPTED, FolderInfo.FOLDER_STATE_UNCHANGE, now, now, 1});
    }
}
