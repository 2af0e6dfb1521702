// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;

/**
 * 客户端所在的世界；只保存其中的玩家。
 */
public class ClientLevel {
    /**
     * Starts empty and holds only what callers add, unlike the game's level, which tracks players
     * itself.
     */
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public List<AbstractClientPlayer> players() {
        return players;
    }
}
