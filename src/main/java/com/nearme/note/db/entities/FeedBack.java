/*
 * Maps one feed_back row: a type label, its content text and a creation time in epoch
 * milliseconds.
 */
package com.nearme.note.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "feed_back")
public class FeedBack {
    /**
     * An id of 0 makes the insert assign a new one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    @ColumnInfo(name = "content")
    public String content;

    @ColumnInfo(name = "create_time")
    public long createTime = System.currentTimeMillis();

    @ColumnInfo(name = "type")
    public String type;
}
