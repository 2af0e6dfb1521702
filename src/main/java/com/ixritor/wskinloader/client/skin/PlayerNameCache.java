/*
 * Keeps one player name per player UUID in a static ConcurrentHashMap that every thread shares,
 * with no locking. A second cacheName for the same UUID replaces the first name. getName gives
 * null for a UUID never cached or since removed, and a null key or name throws.
 */
package com.ixritor.wskinloader.client.skin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 玩家名缓存：玩家 UUID → 玩家名（线程安全）
 */
public final class PlayerNameCache {

    private static final Map<UUID, String> NAMES = new ConcurrentHashMap<>();

    private PlayerNameCache() {
    }

    public static String getName(UUID uuid) {
        return NAMES.get(uuid);
    }

    public static void cacheName(UUID uuid, String name) {
        NAMES.put(uuid, name);
    }

    public static void remove(UUID uuid) {
        NAMES.remove(uuid);
    }

    public static void clear() {
        NAMES.clear();
    }
}
