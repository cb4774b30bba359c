package com.oplus.questionnaire.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A questionnaire card as the server sent it; [content] holds its JSON, the lowest [sort] shows first. */
@Entity(tableName = "questionnaires")
data class Questionnaire(
    @PrimaryKey val serviceId: Int,
    val moduleId: String,
    val timestamp: String?,
    val version: Int,
    val sort: Int,
    val content: String
)
