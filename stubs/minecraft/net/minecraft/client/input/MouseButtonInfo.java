// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.input;

/**
 * 鼠标按键（0 左键，1 右键，2 中键）及 GLFW 修饰键位。
 */
public record MouseButtonInfo(int button, int modifiers) {
}
