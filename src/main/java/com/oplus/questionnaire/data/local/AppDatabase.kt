package com.oplus.questionnaire.data.local

/**
 * Renaming this file leaves any existing database behind.
 */
private const val DATABASE_NAME = "questionnaire.db"

/**
 * Any schema change needs this raised.
 */
private const val DATABASE_VERSION = 1
