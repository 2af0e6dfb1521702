// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.input;

/**
 * 字符输入事件，codepoint 为输入的 Unicode 码位。
 */
public record CharacterEvent(int codepoint, int modifiers) {
}
