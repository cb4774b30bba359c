/*
 * Empty class with no state; each editor info holds one.
 */
package com.oplus.screenshot.editor.data

class EditorState
