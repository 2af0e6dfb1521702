// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * 界面渲染器：以 Java2D 画到一个 Graphics2D 上（窗口或内存中的图像），坐标为界面坐标。
 * 同时记下本帧在裁剪区域内画出的文字。
 */
public class GuiGraphicsExtractor {
    private static final int PLACEHOLDER_BG = 0xFF8B8B8B;
    private static final int PLACEHOLDER_BORDER = 0xFFFFFFFF;
    private static final int PLACEHOLDER_TEXT = 0xFF000000;

    private final Graphics2D graphics;
    private final Deque<Rectangle> scissorStack = new ArrayDeque<>();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphicsExtractor(Graphics2D graphics) {
        this.graphics = graphics;
        // Text is drawn with Java2D and the AWT font, not with the game's glyph renderer.
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /**
     * 以 ARGB 颜色填充矩形，按透明度与底色混合。
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * 在 (x, y) 处绘制一行文字，y 为行顶。
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String string = text.getString();
        Rectangle clip = scissorStack.peek();
        if (clip == null || clip.intersects(x, y, font.width(string), font.lineHeight)) {
            drawnText.add(string);
        }
        graphics.setFont(font.awtFont);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            graphics.drawString(string, x + 1f, y + 1f + font.ascent);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(string, (float) x, y + font.ascent);
    }

    /**
     * 以 centerX 为中心绘制一行带阴影的文字。
     */
    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /**
     * 绘制贴图。替身不加载贴图，画出同样大小的占位框并在其中写上贴图标识。
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, PLACEHOLDER_BORDER);
        fill(x + 1, y + 1, x + width - 1, y + height - 1, PLACEHOLDER_BG);
        enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        text(Minecraft.getInstance().font, Component.literal(texture.toString()),
                x + 2, y + 2, PLACEHOLDER_TEXT, false);
        disableScissor();
    }

    /**
     * 开始裁剪：之后的绘制只落在此矩形与外层裁剪的交集内。
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = scissorStack.peek();
        Rectangle clip = outer == null ? area : outer.intersection(area);
        scissorStack.push(clip);
        graphics.setClip(clip);
    }

    /**
     * 结束最近一次裁剪，恢复外层裁剪。
     */
    public void disableScissor() {
        scissorStack.pop();
        graphics.setClip(scissorStack.peek());
    }

    /**
     * 本帧在裁剪区域内画出的文字，按绘制顺序。
     */
    public List<String> drawnText() {
        return drawnText;
    }
}
