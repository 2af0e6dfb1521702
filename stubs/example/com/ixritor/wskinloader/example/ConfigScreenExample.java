// 示例：代替游戏打开本模组的配置界面（在 Minecraft 客户端替身中），直到窗口关闭。
package com.ixritor.wskinloader.example;

import com.ixritor.wskinloader.client.config.screen.ModConfigScreen;
import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.PlayerSkinSourceCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ConfigScreenExample {

    private ConfigScreenExample() {
    }

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = Minecraft.getInstance();

        // 游戏中皮肤下载会填充缓存（下载不在本项目内）：放入几名玩家，
        // 分别是有名称和来源、来源未知、名称只在所在世界中、没有名称
        cache("Steve", "Steve", "Mojang");
        cache("Alex", "Alex", null);
        cache("Notch", null, "LittleSkin");
        cache("Herobrine", null, null);
        // Unlike the game's ClientLevel, which is built with a connection and more, this stub
        // level starts empty and only lists the players added to it.
        ClientLevel level = new ClientLevel();
        level.players().add(new AbstractClientPlayer(offlineUuid("Notch"), Component.literal("Notch")) { });
        minecraft.level = level;

        minecraft.setScreen(new ModConfigScreen(null));
        minecraft.run();
    }

    private static void cache(String player, String cachedName, String source) {
        UUID uuid = offlineUuid(player);
        SkinCache.cacheSkin(uuid, Identifier.fromNamespaceAndPath("wskinloader", "skins/" + player.toLowerCase(Locale.ROOT)));
        if (cachedName != null) {
            PlayerNameCache.cacheName(uuid, cachedName);
        }
        if (source != null) {
            PlayerSkinSourceCache.cacheSource(uuid, source);
        }
    }

    /** 离线玩家的 UUID，与游戏的算法相同 */
    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
