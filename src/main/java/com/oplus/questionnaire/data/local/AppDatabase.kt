/*
 * Declares the Room database that stores Questionnaire and IgnoredRecord rows. It hands out one
 * process-wide instance through getInstance, and callers reach the two DAOs from that instance.
 */
package com.oplus.questionnaire.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.oplus.questionnaire.data.entity.IgnoredRecord
import com.oplus.questionnaire.data.entity.Questionnaire

private const val DATABASE_NAME = "questionnaire.db"

private const val DATABASE_VERSION = 1

/** The questionnaire SDK's own database: the questionnaires to show and the ignored services. */
@Database(entities = [Questionnaire::class, IgnoredRecord::class], version = DATABASE_VERSION, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun questionnaireDao(): QuestionnaireDao

    abstract fun ignoredServiceDao(): IgnoredServiceDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                .build().also { instance = it }
        }
    }
}
