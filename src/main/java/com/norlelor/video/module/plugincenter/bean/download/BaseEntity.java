package com.norlelor.video.module.plugincenter.bean.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class BaseEntity<T> implements Serializable {

    private static final long serialVersionUID = -6341887937757742095L;

    @SuppressWarnings("unchecked")
    public T copy() {
        T baseEntity = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            ByteArrayInputStream bi = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            // The cast is unchecked, so a subclass must name itself as T or the caller gets a
            // ClassCastException.
            baseEntity = (T) oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return baseEntity;
    }
}
