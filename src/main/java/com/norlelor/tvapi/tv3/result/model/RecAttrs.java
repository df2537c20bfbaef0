package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * Recommendation attributes of an entry.
 */
public class RecAttrs implements Serializable {
}
