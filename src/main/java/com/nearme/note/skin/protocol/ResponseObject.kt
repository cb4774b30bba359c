/*
 * Defines OK as 200, the success code in HTTP status conventions.
 */
package com.nearme.note.skin.protocol

const val OK = 200
