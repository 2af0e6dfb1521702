// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

/**
 * 界面字体：用 AWT 字体测量宽度，GuiGraphicsExtractor 以同一字体绘制。
 */
public class Font {
    /** 抗锯齿、小数度量：宽度与绘制时的缩放无关 */
    static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    /** 行高（界面像素） */
    public final int lineHeight = 9;

    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    /** 基线距行顶的距离 */
    final float ascent = awtFont.getLineMetrics("A", RENDER_CONTEXT).getAscent();

    public int width(String text) {
        // Widths come from an 8-point sans-serif AWT font here, not from the game's glyph widths,
        // so text sizes differ from the game.
        return (int) Math.ceil(awtFont.getStringBounds(text, RENDER_CONTEXT).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
