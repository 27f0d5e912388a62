package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcel helpers for the model classes.
 */
public class Util {

    /**
     * Writes the list in the format Parcel.readTypedList reads (-1 for a null list, else the size
     * and per element 0 for null or 1 and the element), passing flags on to each element.
     */
    public static <T extends Parcelable> void writeTypedList(Parcel p, List<T> list, int flags) {
        if (list == null) {
            p.writeInt(-1);
            return;
        }
        p.writeInt(list.size());
        for (T e : list) {
            if (e == null) {
                p.writeInt(0);
            } else {
                p.writeInt(1);
                e.writeToParcel(p, flags);
            }
        }
    }
}
