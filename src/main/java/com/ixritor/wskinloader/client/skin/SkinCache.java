/*
 * Maps each player UUID to the Identifier of its skin texture in one static ConcurrentHashMap that
 * every thread shares. Looking up an uncached player gives null, and a second cacheSkin for the
 * same UUID replaces the first.
 */
package com.ixritor.wskinloader.client.skin;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

/**
 * 皮肤缓存：玩家 UUID → 已下载皮肤的贴图标识（线程安全）
 */
public final class SkinCache {

    private static final Map<UUID, Identifier> SKINS = new ConcurrentHashMap<>();

    private SkinCache() {
    }

    public static Identifier getSkin(UUID uuid) {
        return SKINS.get(uuid);
    }

    public static void cacheSkin(UUID uuid, Identifier skin) {
        SKINS.put(uuid, skin);
    }

    public static void removePlayer(UUID uuid) {
        SKINS.remove(uuid);
    }

    public static void clear() {
        SKINS.clear();
    }

    /**
     * 已缓存皮肤的玩家（只读视图）
     */
    public static Set<UUID> getCachedPlayers() {
        // This is a live view, so it shows later caches and removals, and iterating it while other
        // threads change the map does not throw. Removing through the view throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(SKINS.keySet());
    }
}
