package com.prileria.android.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * @return the list itself, or an empty (immutable) list for null
     */
    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     * A new list holding count elements of src from start on (a shallow copy).
     *
     * @throws IndexOutOfBoundsException when the range is not inside src
     */
    public static <T> List<T> clone(List<T> src, int start, int count) {
        return new ArrayList<T>(src.subList(start, start + count));
    }
}
