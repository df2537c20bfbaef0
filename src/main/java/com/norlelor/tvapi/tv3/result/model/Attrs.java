package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Attributes of the children mode suggestion.
 */
public class Attrs implements Serializable {
}
