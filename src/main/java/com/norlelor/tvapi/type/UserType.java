/*
 * A serializable holder of two account flags, each exposed through a getter.
 */
package com.norlelor.tvapi.type;

import java.io.Serializable;

/**
 * Account kind of the older user info: platinum and litchi accounts are the paying ones.
 */
public class UserType implements Serializable {
    /**
     * Fixing this id lets stored instances still deserialize after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public boolean platinum;
    public boolean litchi;

    /**
     * Gives back the public field unchanged.
     */
    public boolean isPlatinum() {
        return platinum;
    }

    public boolean isLitchi() {
        return litchi;
    }
}
