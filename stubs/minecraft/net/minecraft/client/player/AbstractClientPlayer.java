// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * 客户端世界中的玩家。
 */
public abstract class AbstractClientPlayer {
    private final UUID uuid;
    private final Component name;

    /**
     * The game's constructor takes the level and a GameProfile; this stub takes the UUID and name
     * directly.
     */
    protected AbstractClientPlayer(UUID uuid, Component name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return name;
    }
}
