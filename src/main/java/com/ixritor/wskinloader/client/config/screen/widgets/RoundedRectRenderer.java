/*
 * Draws filled and outlined rounded rectangles using only axis-aligned fills. A filled shape is a
 * full-height middle band, two side bands between the corners, and four quarter-disc corners built
 * one pixel row at a time from the circle equation. The border draws four straight strips and four
 * quarter rings, covering only the band between the outer and inner arcs. The shadow variant draws
 * the same shape offset by shadowOffset and then the main shape over it.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * 圆角矩形渲染工具。
 * 通过填充中心矩形 + 四个角填充来模拟圆角效果。
 */
public class RoundedRectRenderer {

    /**
     * Chooses the quadrant a corner routine draws; each routine takes the top-left of that
     * corner's radius-by-radius square.
     */
    public enum Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * 填充圆角矩形。
     *
     * @param x 左上角 X
     * @param y 左上角 Y
     * @param width  宽度
     * @param height 高度
     * @param radius 圆角半径（px）
     * @param color  颜色（ARGB）
     */
    public static void fillRoundedRect(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int radius, int color) {
        // A radius of 0 or less falls back to a plain rectangle.
        if (radius <= 0) {
            ctx.fill(x, y, x + width, y + height, color);
            return;
        }

        // 限制圆角半径不超过宽度或高度的一半
        radius = Math.min(radius, Math.min(width, height) / 2);

        // 中心区域
        ctx.fill(x + radius, y, x + width - radius, y + height, color);
        // 左侧区域
        ctx.fill(x, y + radius, x + radius, y + height - radius, color);
        // 右侧区域
        ctx.fill(x + width - radius, y + radius, x + width, y + height - radius, color);

        // 四个角（用圆弧近似填充）
        fillCorner(ctx, x, y, radius, color, Corner.TOP_LEFT);
        // After clamping (radius 8 on a 40x10 rectangle becomes 5), the right and bottom corner
        // squares start at x+width-radius and y+height-radius; width 60 with radius 6 at x=0 puts
        // the right corners at x=54.
        fillCorner(ctx, x + width - radius, y, radius, color, Corner.TOP_RIGHT);
        fillCorner(ctx, x, y + height - radius, radius, color, Corner.BOTTOM_LEFT);
        fillCorner(ctx, x + width - radius, y + height - radius, radius, color, Corner.BOTTOM_RIGHT);
    }

    /**
     * 绘制圆角矩形边框。
     *
     * @param x         左上角 X
     * @param y         左上角 Y
     * @param width     宽度
     * @param height    高度
     * @param radius    圆角半径
     * @param borderWidth 边框宽度（px）
     * @param color     边框颜色
     */
    public static void drawRoundedRectBorder(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int radius, int borderWidth, int color) {
        // 只绘制外圆角矩形与内圆角矩形之间的部分（透明色填充擦不掉已绘制的像素，内部须保持原样）
        radius = Math.min(radius, Math.min(width, height) / 2);

        // The inner rectangle is inset by borderWidth on every side and its radius shrinks by the
        // same amount, down to 0; radius 6 with border 2 gives inner radius 4.
        int innerX = x + borderWidth;
        int innerY = y + borderWidth;
        int innerWidth = width - 2 * borderWidth;
        int innerHeight = height - 2 * borderWidth;
        int innerRadius = Math.max(0, radius - borderWidth);

        // 四条直边
        ctx.fill(x + radius, y, x + width - radius, innerY, color);
        // Top and bottom strips run between the corner squares and left and right strips between
        // them vertically, each borderWidth thick.
        ctx.fill(x + radius, innerY + innerHeight, x + width - radius, y + height, color);
        ctx.fill(x, y + radius, innerX, y + height - radius, color);
        ctx.fill(innerX + innerWidth, y + radius, x + width, y + height - radius, color);

        // 四个角的圆环
        strokeCorner(ctx, x, y, radius, innerRadius, color, Corner.TOP_LEFT);
        // Rings use the same corner-square origins as fillRoundedRect.
        strokeCorner(ctx, x + width - radius, y, radius, innerRadius, color, Corner.TOP_RIGHT);
        strokeCorner(ctx, x, y + height - radius, radius, innerRadius, color, Corner.BOTTOM_LEFT);
        strokeCorner(ctx, x + width - radius, y + height - radius, radius, innerRadius, color, Corner.BOTTOM_RIGHT);
    }

    /**
     * 绘制一个角的圆环：逐行填充外圆弧与同圆心的内圆弧之间的部分。
     */
    private static void strokeCorner(GuiGraphicsExtractor ctx, int x, int y, int radius, int innerRadius, int color, Corner corner) {
        boolean left = corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT;
        boolean top = corner == Corner.TOP_LEFT || corner == Corner.TOP_RIGHT;
        // dy counts rows outward from the centre: top corners draw upward from the square's bottom
        // row, bottom corners downward from its top row.
        for (int dy = 0; dy < radius; dy++) {
            // Outer half-width for this row, truncated; radius 4 at dy 2 gives sqrt(12), so 3.
            int dx = (int) Math.sqrt(radius * radius - dy * dy);
            // Past the inner radius innerDx is 0 and the row fills the whole outer span. Example
            // radius 6, inner 4, dy 2: dx=5, innerDx=3, so the row covers 2 pixels.
            int innerDx = dy < innerRadius ? (int) Math.sqrt(innerRadius * innerRadius - dy * dy) : 0;
            int rowY = top ? y + radius - dy - 1 : y + dy;
            if (left) {
                // Left corners extend leftward from the square's right edge, where the centre
                // column lies; right corners extend rightward from x.
                ctx.fill(x + radius - dx, rowY, x + radius - innerDx, rowY + 1, color);
            } else {
                ctx.fill(x + innerDx, rowY, x + dx, rowY + 1, color);
            }
        }
    }

    /**
     * 填充一个角的圆弧。
     * 使用逐行填充法：对于与圆心纵向距离为 dy 的每一行，计算圆与该行的交点 dx，
     * 填充该行位于圆内的 dx 宽度范围。
     */
    private static void fillCorner(GuiGraphicsExtractor ctx, int x, int y, int radius, int color, Corner corner) {
        for (int dy = 0; dy < radius; dy++) {
            // 计算圆与这一行的交点
            int dx = (int) Math.sqrt(radius * radius - dy * dy);

            int cornerX, cornerY;
            switch (corner) {
                case TOP_LEFT:
                    cornerX = x + (radius - dx);
                    // Row dy=0 is the square's bottom row, y+radius-1, spanning from radius-dx to
                    // radius. Radius 3: dy=0 gives dx=3, a full row; dy=2 gives sqrt(5), so 2,
                    // covering x+1 to x+3.
                    cornerY = y + radius - dy - 1;
                    break;
                case TOP_RIGHT:
                    // Right corners start at the square's left edge, which touches the centre
                    // band.
                    cornerX = x;
                    cornerY = y + radius - dy - 1;
                    break;
                case BOTTOM_LEFT:
                    cornerX = x + (radius - dx);
                    cornerY = y + dy;
                    break;
                case BOTTOM_RIGHT:
                    cornerX = x;
                    cornerY = y + dy;
                    break;
                default:
                    // Unreachable for the four enum values; it lets cornerX and cornerY count as
                    // definitely assigned.
                    throw new IllegalArgumentException("Unknown corner: " + corner);
            }

            ctx.fill(cornerX, cornerY, cornerX + dx, cornerY + 1, color);
        }
    }

    /**
     * 绘制单个圆角。
     *
     * @param x     左上角 X
     * @param y     左上角 Y
     * @param radius 圆角半径
     * @param color  颜色
     * @param left   左侧还是右侧
     * @param top    顶部还是底部
     */
    @Deprecated
    private static void drawRoundedCorner(GuiGraphicsExtractor ctx, int x, int y, int radius, int color, boolean left, boolean top) {
        // Maps the left and top flags to a Corner and delegates to fillCorner, with x and y as the
        // corner square's top-left.
        Corner corner;
        if (left && top) corner = Corner.TOP_LEFT;
        else if (!left && top) corner = Corner.TOP_RIGHT;
        else if (left && !top) corner = Corner.BOTTOM_LEFT;
        else corner = Corner.BOTTOM_RIGHT;

        fillCorner(ctx, x, y, radius, color, corner);
    }

    /**
     * 填充圆角矩形（带阴影效果）。
     */
    public static void fillRoundedRectWithShadow(GuiGraphicsExtractor ctx, int x, int y, int width, int height,
                                                  int radius, int color, int shadowColor, int shadowOffset) {
        // 绘制阴影
        fillRoundedRect(ctx, x + shadowOffset, y + shadowOffset, width, height, radius, shadowColor);
        // 绘制主矩形
        fillRoundedRect(ctx, x, y, width, height, radius, color);
    }
}
