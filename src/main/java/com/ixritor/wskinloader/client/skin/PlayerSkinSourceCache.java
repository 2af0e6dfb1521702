/*
 * Keeps one source string per player UUID in a static ConcurrentHashMap that all threads share. A
 * later cacheSource for the same UUID replaces the earlier value. getSource gives null when
 * nothing is stored. ConcurrentHashMap throws on a null key or value.
 */
package com.ixritor.wskinloader.client.skin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 皮肤来源缓存：玩家 UUID → 皮肤所来自 API 的别名（线程安全）
 */
public final class PlayerSkinSourceCache {

    private static final Map<UUID, String> SOURCES = new ConcurrentHashMap<>();

    private PlayerSkinSourceCache() {
    }

    public static String getSource(UUID uuid) {
        return SOURCES.get(uuid);
    }

    public static void cacheSource(UUID uuid, String source) {
        SOURCES.put(uuid, source);
    }

    public static void remove(UUID uuid) {
        SOURCES.remove(uuid);
    }

    public static void clear() {
        SOURCES.clear();
    }
}
