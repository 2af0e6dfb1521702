// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui.narration;

/**
 * 旁白输出；替身没有旁白，控件写入的内容无人读取。
 */
public interface NarrationElementOutput {
}
