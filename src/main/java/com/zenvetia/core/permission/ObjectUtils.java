/*
 * A single null-safe check that tests the value's kind in order: text, collection, map, then
 * array.
 */
package com.zenvetia.core.permission;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of any value: null, an empty text, collection, map or array.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Array.getLength also handles primitive arrays such as int[], which a cast to Object[]
        // would not.
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        // Every other object counts as non-empty, including a zero number or Boolean false.
        return false;
    }
}
