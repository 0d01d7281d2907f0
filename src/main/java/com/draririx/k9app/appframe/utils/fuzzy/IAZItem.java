/*
 * Declares one accessor that returns an item's sort letters as a string.
 */
package com.draririx.k9app.appframe.utils.fuzzy;

public interface IAZItem {

    String getSortLetters();
}
