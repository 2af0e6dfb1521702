package com.ixritor.wskinloader.client.config.screen.widgets;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 主题按钮控件
 *
 * 自定义渲染的按钮，替代 Minecraft vanilla 的 Button：
 * 1. 使用 RoundedRectRenderer 绘制圆角背景
 * 2. 渐变悬停效果（hover 时颜色平滑过渡）
 * 3. 支持 PRIMARY（主色）、DANGER（红色）、NORMAL（次按钮）三种变体
 * 4. 圆角效果：6px 圆角
 */
public class ThemedButton extends AbstractWidget {

    /** 按钮变体类型 */
    public enum Variant {
        /** 普通按钮（深色背景） */
        NORMAL,
        /** 主按钮（主色背景） */
        PRIMARY,
        /** 危险按钮（红色） */
        DANGER,
    }

    /** 最小宽度 */
    private static final int MIN_WIDTH = 60;
    /** 固定高度 */
    private static final int HEIGHT = 20;
    /** 文字水平内边距 */
    private static final int PADDING_HORIZONTAL = 8;
    /** 文字垂直偏移 */
    private static final int PADDING_VERTICAL = 6;

    private final Variant variant;
    private final Consumer<ThemedButton> onPress;

    /** 悬停动画起始时间 (System.currentTimeMillis) */
    private long hoverStartTime = 0;
    /** 上一帧的悬停状态 */
    private boolean wasHovered = false;

    // ==================== 构造 ====================

    /**
     * 创建主题按钮
     *
     * @param x       左侧 X 坐标
     * @param y       顶部 Y 坐标
     * @param width   按钮宽度（不小于 MIN_WIDTH）
     * @param height  按钮高度（未使用，高度固定为 HEIGHT）
     * @param text    按钮文字
     * @param variant 按钮变体
     * @param onPress 点击回调
     */
    public ThemedButton(int x, int y, int width, int height,
                        Component text, Variant variant,
                        Consumer<ThemedButton> onPress) {
        // Width is raised to at least 60. The height argument is ignored, and the button is always
        // 20 px tall.
        super(x, y, Math.max(width, MIN_WIDTH), HEIGHT, text);
        this.variant = variant;
        this.onPress = onPress;
    }

    // ==================== 工厂方法 ====================

    /**
     * 创建普通按钮
     *
     * @param x      左侧 X
     * @param y      顶部 Y
     * @param width  宽度
     * @param height 高度
     * @param label  文字
     * @param onPress 点击回调
     * @return 按钮实例
     */
    public static ThemedButton normal(int x, int y, int width, int height,
                                      Component label, Consumer<ThemedButton> onPress) {
        return new ThemedButton(x, y, width, height, label, Variant.NORMAL, onPress);
    }

    /**
     * 创建主按钮（PRIMARY 主色）
     *
     * @param x      左侧 X
     * @param y      顶部 Y
     * @param width  宽度
     * @param height 高度
     * @param label  文字
     * @param onPress 点击回调
     * @return 按钮实例
     */
    public static ThemedButton primary(int x, int y, int width, int height,
                                       Component label, Consumer<ThemedButton> onPress) {
        return new ThemedButton(x, y, width, height, label, Variant.PRIMARY, onPress);
    }

    /**
     * 创建危险按钮（红色）
     *
     * @param x      左侧 X
     * @param y      顶部 Y
     * @param width  宽度
     * @param height 高度
     * @param label  文字
     * @param onPress 点击回调
     * @return 按钮实例
     */
    public static ThemedButton danger(int x, int y, int width, int height,
                                      Component label, Consumer<ThemedButton> onPress) {
        return new ThemedButton(x, y, width, height, label, Variant.DANGER, onPress);
    }

    /**
     * 创建删除按钮（等同于危险按钮）
     *
     * @param x      左侧 X
     * @param y      顶部 Y
     * @param width  宽度
     * @param height 高度
     * @param label  文字
     * @param onPress 点击回调
     * @return 按钮实例
     */
    public static ThemedButton delete(int x, int y, int width, int height,
                                      Component label, Consumer<ThemedButton> onPress) {
        return danger(x, y, width, height, label, onPress);
    }

    // ==================== 事件处理 ====================

    @Override
    public void onClick(MouseButtonEvent event, boolean isDoubleClick) {
        if (onPress != null) {
            // A null onPress makes the click a no-op.
            onPress.accept(this);
        }
    }

    // ==================== 渲染 ====================

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float tickDelta) {
        boolean hovered = this.isHovered();
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        // 检测悬停状态变化，记录起始时间用于渐变动画
        if (hovered && !wasHovered) {
            // The start time is taken only on the frame hover begins. Leaving and re-entering
            // restarts the fade. The state advances only on frames where the button is rendered.
            hoverStartTime = System.currentTimeMillis();
        }
        wasHovered = hovered;

        // 计算渐变进度 (0.0 ~ 1.0)，在 150ms 内平滑插值到悬停色
        float hoverProgress = calculateHoverProgress(hovered);

        // 根据变体确定背景色和文字色
        int bgColor;
        int textColor;
        int hoverBgColor;

        // PRIMARY and DANGER use fixed text colours. NORMAL switches text colour on hover right
        // away, without the 150 ms fade.
        switch (variant) {
            case PRIMARY:
                bgColor = Theme.BTN_PRIMARY;            // 普通状态：主色
                hoverBgColor = Theme.BTN_PRIMARY_HOVER; // 悬停状态：亮主色
                textColor = Theme.CRUST;
                break;
            case DANGER:
                bgColor = Theme.BTN_DELETE;             // 普通状态：红色
                hoverBgColor = Theme.BTN_DELETE_HOVER;  // 悬停状态：亮红色
                textColor = Theme.CRUST;
                break;
            case NORMAL:
            default:
                bgColor = Theme.BTN_SECONDARY;          // 普通状态：深色背景
                hoverBgColor = Theme.BTN_SECONDARY_HOVER; // 悬停状态：较浅背景
                textColor = hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY;
                break;
        }

        // 渐变颜色插值：在普通色和悬停色之间平滑过渡
        int finalBgColor = interpolateColor(bgColor, hoverBgColor, hoverProgress);

        // 绘制圆角背景
        RoundedRectRenderer.fillRoundedRect(ctx, x, y, w, h, Theme.CORNER_RADIUS_SMALL, finalBgColor);

        // 绘制居中文字
        int textX = x + PADDING_HORIZONTAL
                + (w - PADDING_HORIZONTAL * 2 - Minecraft.getInstance().font.width(getMessage())) / 2;
        // A 6 px offset inside a 20 px button places 8 px glyphs near the vertical centre.
        int textY = y + PADDING_VERTICAL;
        ctx.text(Minecraft.getInstance().font, getMessage(), textX, textY,
                textColor, false);
    }

    /**
     * 计算悬停渐变进度
     *
     * @param isHovered 当前是否悬停
     * @return 进度值 0.0 (普通) ~ 1.0 (完全悬停)
     */
    private float calculateHoverProgress(boolean isHovered) {
        if (!isHovered) {
            // Leaving hover snaps straight back to the base colour; there is no fade out.
            return 0.0f;
        }

        // Linear over 150 ms: 75 ms elapsed gives 0.5, and anything past 150 ms stays at 1.0.
        long elapsed = System.currentTimeMillis() - hoverStartTime;

        // 线性插值到 1.0
        return Math.min(1.0f, elapsed / 150.0f);
    }

    /**
     * 线性插值两个颜色（ARGB）
     *
     * @param color1 起始颜色（ARGB）
     * @param color2 目标颜色（ARGB）
     * @param t      插值参数 (0.0 ~ 1.0)
     * @return 插值后的 ARGB 颜色
     */
    private int interpolateColor(int color1, int color2, float t) {
        // Masking after the shift keeps alpha's sign bit from spreading through the arithmetic
        // shift, so each channel is 0..255.
        int a1 = (color1 >> 24) & 0xFF, r1 = (color1 >> 16) & 0xFF, g1 = (color1 >> 8) & 0xFF, b1 = color1 & 0xFF;
        int a2 = (color2 >> 24) & 0xFF, r2 = (color2 >> 16) & 0xFF, g2 = (color2 >> 8) & 0xFF, b2 = color2 & 0xFF;

        // t in 0..1 keeps every channel within 0..255, so the repacked fields cannot overlap. For
        // example, 0x20 to 0x40 at t = 0.5 gives 0x30. The cast truncates toward zero.
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        this.defaultButtonNarrationText(builder);
    }
}
