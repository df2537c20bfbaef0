package com.norlelor.tv.voice.service;

/**
 * How a keyword action matches what the user said.
 */
public enum KeyWordType {
    /** The words (or one of their synonyms from the Filter) exactly. */
    DEFAULT,
    /** Words containing the keyword (or a synonym). */
    FUZZY
}
