package com.norlelor.tileui.protocol;

/**
 * Something that can take over the state of another object of its kind, so pooled objects can
 * be reused as copies of a template.
 *
 * @param <T> the kind of object copied from
 */
public interface IClone<T> {

    /** Copies src's state into this object; a null src leaves it unchanged. */
    void clone(T src);
}
