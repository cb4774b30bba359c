/*
 * Implemented by elements that can report their recognized content as a string.
 */
package com.galnolia.calculator.ink.model;

public interface TextSource {
    String getText();
}
