// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/**
 * 聊天/界面文本。可翻译文本在取字符串时按键名查语言文件。
 */
@FunctionalInterface
public interface Component {

    String getString();

    static Component literal(String text) {
        // Gives a bare text lambda, not the game's styled MutableComponent.
        return () -> text;
    }

    static Component translatable(String key) {
        return () -> Language.getInstance().getOrDefault(key);
    }

    static Component empty() {
        return literal("");
    }
}
