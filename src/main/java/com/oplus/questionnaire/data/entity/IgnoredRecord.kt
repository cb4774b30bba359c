package com.oplus.questionnaire.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A service whose questionnaire the user closed, and when. */
@Entity(tableName = "ignoredRecord")
data class IgnoredRecord(
    @PrimaryKey val serviceId: Int,
    val timestamp: Long
)
