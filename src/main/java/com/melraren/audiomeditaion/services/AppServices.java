/*
 * Keeps one process-wide service instance per class, in a concurrent map keyed by that class.
 */
package com.melraren.audiomeditaion.services;

import java.util.concurrent.ConcurrentHashMap;

public class AppServices {

    private static final ConcurrentHashMap<Class<?>, Object> sDefaultServiceMap =
            new ConcurrentHashMap<>();

    /**
     * The first registration for a class wins; later calls with the same key are ignored until
     * clearDefault empties the map.
     */
    public static <T> void register(Class<T> serviceClass, T service) {
        if (sDefaultServiceMap.containsKey(serviceClass)) {
            return;
        }
        sDefaultServiceMap.put(serviceClass, service);
    }

    public static <T> T get(Class<T> serviceClass) {
        if (sDefaultServiceMap.containsKey(serviceClass)) {
            // Returns null for an unregistered class; cast rechecks the stored object against the
            // key's type.
            return serviceClass.cast(sDefaultServiceMap.get(serviceClass));
        }
        return null;
    }

    public static void clearDefault() {
        sDefaultServiceMap.clear();
    }

}
