// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.input;

/**
 * 按键事件，key 为 GLFW 键码（256 Escape，257 Enter，259 Backspace ...）。
 */
public record KeyEvent(int key, int scancode, int modifiers) {
}
