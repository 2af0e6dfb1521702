// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.input;

/**
 * 鼠标按下/释放事件，坐标为界面坐标。
 */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {

    public int button() {
        return buttonInfo.button();
    }
}
