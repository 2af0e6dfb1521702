/*
 * Holds the shared color and spacing constants for the config screen widgets, plus a few stateless
 * draw helpers that pass these values on to RoundedRectRenderer or to the context's fill. Colors
 * are packed ARGB ints whose top byte is alpha. The palette entries are fully opaque, while the
 * background tones use partial alpha so what lies behind shows through. Later draws paint over
 * earlier ones, which is why drawPanel and drawCard fill before outlining.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * 主题常量与简单的渲染辅助方法。
 */
public final class Theme {

    // Catppuccin Mocha palette
    public static final int BASE = 0xFF1E1E2E;
    public static final int MANTLE = 0xFF181825;
    public static final int CRUST = 0xFF11111B;

    public static final int SURFACE0 = 0xFF313244;
    public static final int SURFACE1 = 0xFF45475A;
    public static final int SURFACE2 = 0xFF585B70;

    public static final int OVERLAY0 = 0xFF6C7086;
    public static final int OVERLAY1 = 0xFF7F849C;
    public static final int OVERLAY2 = 0xFF9399B2;

    public static final int TEXT = 0xFFCDD6F4;
    public static final int SUBTEXT1 = 0xFFBAC2DE;
    public static final int SUBTEXT0 = 0xFFA6ADC8;

    public static final int MAUVE = 0xFFCBA6F7;
    public static final int BLUE = 0xFF89B4FA;
    public static final int SAPPHIRE = 0xFF74C7EC;
    public static final int SKY = 0xFF89DCEB;
    public static final int TEAL = 0xFF94E2D5;
    public static final int GREEN = 0xFFA6E3A1;
    public static final int YELLOW = 0xFFF9E2AF;
    public static final int PEACH = 0xFFFAB387;
    public static final int MAROON = 0xFFEBA0AC;
    public static final int RED = 0xFFF38BA8;
    public static final int PINK = 0xFFF5C2E7;
    public static final int FLAMINGO = 0xFFF2CDCD;
    public static final int ROSEWATER = 0xFFF5E0DC;

    // Panel/window tones
    public static final int BG_SCREEN = 0xCC1E1E2E;
    public static final int BG_PANEL = 0xE6181825;
    public static final int BG_HEADER = 0xE611111B;
    public static final int BG_HOVER = 0xAA313244;
    public static final int BG_INPUT = 0x88313244;
    public static final int BG_DISABLED = 0x88000000;

    /**
     * These aliases point at palette entries, so editing ACCENT here also changes BORDER_ACTIVE
     * and BTN_PRIMARY.
     */
    public static final int ACCENT = MAUVE;
    public static final int TEXT_PRIMARY = TEXT;
    public static final int TEXT_SECONDARY = SUBTEXT1;
    public static final int TEXT_TERTIARY = SUBTEXT0;
    public static final int TEXT_DISABLED = OVERLAY0;
    public static final int TEXT_ERROR = RED;
    public static final int TEXT_WARNING = YELLOW;
    public static final int TEXT_SUCCESS = GREEN;

    public static final int BORDER = SURFACE1;
    public static final int BORDER_ACTIVE = ACCENT;
    public static final int BORDER_ERROR = RED;
    public static final int BORDER_HOVER = SURFACE2;

    public static final int BTN_PRIMARY = ACCENT;
    /**
     * Hover shades that have no palette entry are written as literal ARGB values.
     */
    public static final int BTN_PRIMARY_HOVER = 0xFFD4BBFF;
    public static final int BTN_SECONDARY = SURFACE0;
    public static final int BTN_SECONDARY_HOVER = SURFACE1;
    public static final int BTN_DELETE = RED;
    public static final int BTN_DELETE_HOVER = 0xFFFF9FB3;

    public static final int COLOR_ON = GREEN;
    public static final int COLOR_ON_HOVER = 0xFFB8EFAF;
    public static final int COLOR_OFF = SURFACE1;
    public static final int COLOR_OFF_HOVER = SURFACE2;
    public static final int COLOR_DELETE = RED;
    /**
     * This has the same value as BTN_DELETE_HOVER, so both need changing together to stay
     * consistent.
     */
    public static final int COLOR_DELETE_HOVER = 0xFFFF9FB3;

    public static final int OVERLAY_DARK = 0xCC1E1E2E;
    public static final int OVERLAY_LIGHT = 0x20CBA6F7;

    /**
     * No helper in this class reads the padding or gap values; only the corner radii below are
     * used here.
     */
    public static final int PADDING_STANDARD = 8;
    public static final int PADDING_SMALL = 4;
    public static final int PADDING_LARGE = 12;
    public static final int GAP_RELATED = 4;
    public static final int GAP_UNRELATED = 8;
    public static final int CORNER_RADIUS_STANDARD = 12;
    public static final int CORNER_RADIUS = CORNER_RADIUS_STANDARD;

    /**
     * This radius is used only by drawBorder.
     */
    public static final int CORNER_RADIUS_SMALL = 6;

    /**
     * The private constructor keeps this a holder of static members that is never instantiated.
     */
    private Theme() {
    }

    /**
     * The outline uses radius 6 and a 1-pixel width, while drawRoundedRect fills with radius 12.
     * So drawPanel's border corners curve tighter than its fill's corners.
     */
    public static void drawBorder(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int color) {
        RoundedRectRenderer.drawRoundedRectBorder(ctx, x, y, w, h, CORNER_RADIUS_SMALL, 1, color);
    }

    public static void drawRoundedRect(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int color) {
        RoundedRectRenderer.fillRoundedRect(ctx, x, y, w, h, CORNER_RADIUS_STANDARD, color);
    }

    public static void drawRoundedRect(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int radius, int color) {
        RoundedRectRenderer.fillRoundedRect(ctx, x, y, w, h, radius, color);
    }

    /**
     * fill takes two corners, so the strip is 3 pixels wide. For example, x=10, y=20, h=30 fills
     * from (10,20) to (13,50).
     */
    public static void drawLeftAccent(GuiGraphicsExtractor ctx, int x, int y, int h, int color) {
        ctx.fill(x, y, x + 3, y + h, color);
    }

    public static void drawTopAccent(GuiGraphicsExtractor ctx, int x, int y, int w, int color) {
        ctx.fill(x, y, x + w, y + 3, color);
    }

    /**
     * Draws a 1-pixel-high line along row y, from x to x+w.
     */
    public static void drawBottomLine(GuiGraphicsExtractor ctx, int x, int y, int w, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
    }

    /**
     * The fill comes first so that the border drawn after it stays visible on top.
     */
    public static void drawPanel(GuiGraphicsExtractor ctx, int x, int y, int w, int h) {
        drawRoundedRect(ctx, x, y, w, h, BG_PANEL);
        drawBorder(ctx, x, y, w, h, BORDER);
    }

    public static void drawCard(GuiGraphicsExtractor ctx, int x, int y, int w, int h) {
        // The shadow is the same size shifted 2 right and 2 down in translucent black. The card
        // drawn over it leaves only a 2-pixel lower-right edge showing; unlike drawPanel, the
        // border keeps the standard radius.
        RoundedRectRenderer.fillRoundedRect(ctx, x + 2, y + 2, w, h, CORNER_RADIUS_STANDARD, 0x40000000);
        RoundedRectRenderer.fillRoundedRect(ctx, x, y, w, h, CORNER_RADIUS_STANDARD, BTN_SECONDARY);
        RoundedRectRenderer.drawRoundedRectBorder(ctx, x, y, w, h, CORNER_RADIUS_STANDARD, 1, BORDER);
    }
}
