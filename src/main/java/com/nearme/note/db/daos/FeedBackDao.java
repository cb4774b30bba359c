/*
 * Declares Room access to the feed_back table: replacing inserts, clearing it, and reading entries
 * of one type from a recent run of whole local days.
 */
package com.nearme.note.db.daos;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.nearme.note.db.entities.FeedBack;

import java.util.List;

@Dao
public abstract class FeedBackDao extends BaseDao {
    private static final String TAG = "FeedBackDao";


    @Query("DELETE FROM feed_back")
    public abstract int deleteAll();
    /**
     * A row whose id already exists is replaced rather than rejected.
     */
    @Insert(onConflict = REPLACE)
    public abstract void insert(FeedBack feedBack);

    /**
     * Covers local days from day days ago through yesterday, with today excluded; day 7 spans
     * seven days, and day 0 matches nothing because the range start falls after its end.
     */
    @Query("select count(*) from feed_back  where type =:typeState and datetime(create_time/1000,'unixepoch','localtime','start of day')"
            + " between  datetime('now', '-' || :day || ' days','localtime','start of day') "
            + "and datetime('now', '-1 days','localtime','start of day')")
    public abstract int getCollectionCount(String typeState, int day);

    /**
     * Uses the same window as the count query and returns the content of each matching row.
     */
    @Query("select content from feed_back  where type =:typeState and " +
            " datetime(create_time/1000,'unixepoch','localtime','start of day')" +
            " between  datetime('now', '-' || :day || ' days','localtime','start of day') " +
            "and datetime('now', '-1 days','localtime','start of day')")
    public abstract List<String> getCollectionContents(String typeState, int day);
}
