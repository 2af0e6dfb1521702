package com.ixritor.wskinloader.client.config.screen.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;

public class MD_Card {
    
    public static final int PADDING = 12;
    public static final int MARGIN = 8;
    public static final int CORNER_RADIUS = 12;
    
    public static final int BG_COLOR = 0xFF313244;
    public static final int BORDER_COLOR = 0xFF45475A;
    public static final int SHADOW_COLOR = 0x40000000;
    public static final int SHADOW_OFFSET_X = 2;
    public static final int SHADOW_OFFSET_Y = 2;
    
    /**
     * The cache is keyed by corner radius and shared by every card. It is a plain HashMap, so
     * drawing must stay on one thread.
     */
    private static final Map<Integer, int[]> CORNER_CACHE = new HashMap<>();
    
    private boolean backgroundDirty = true;
    
    public int x;
    public int y;
    public int width;
    public int height;
    
    private final List<AbstractWidget> children = new ArrayList<>();
    
    public MD_Card(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public void markBackgroundDirty() {
        this.backgroundDirty = true;
    }
    
    public void addChild(AbstractWidget widget) {
        children.add(widget);
    }
    
    public void clearChildren() {
        children.clear();
    }
    
    public List<AbstractWidget> getChildren() {
        // This returns the live list, so changes by the caller affect rendering and click
        // handling.
        return children;
    }
    
    /**
     * Renders the card shadow, background, and border,
     * then the child widgets on top.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The shadow is drawn first, offset by (2, 2), so the background covers all of it except a
        // rim along the bottom and right.
        RoundedRectRenderer.fillRoundedRect(context, x + SHADOW_OFFSET_X, y + SHADOW_OFFSET_Y, 
                                            width, height, CORNER_RADIUS, SHADOW_COLOR);
        
        RoundedRectRenderer.fillRoundedRect(context, x, y, width, height, CORNER_RADIUS, BG_COLOR);
        
        RoundedRectRenderer.drawRoundedRectBorder(context, x, y, width, height, CORNER_RADIUS, 1, BORDER_COLOR);
        
        for (AbstractWidget child : children) {
            child.extractRenderState(context, mouseX, mouseY, delta);
        }
    }
    
    /**
     * Handles mouse click events for child widgets.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Children are tried in insertion order, and the first one that accepts the click stops
        // the search.
        for (AbstractWidget child : children) {
            if (child.mouseClicked(event, doubleClick)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The content area is inset by PADDING on every side, so cards narrower than 24px give a
     * negative content width.
     */
    public int getContentX() {
        return x + PADDING;
    }
    
    public int getContentY() {
        return y + PADDING;
    }
    
    public int getContentWidth() {
        return width - PADDING * 2;
    }
    
    public int getContentHeight() {
        return height - PADDING * 2;
    }
    
    /**
     * Draws the same background as extractRenderState, without any children.
     */
    public static void render(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        RoundedRectRenderer.fillRoundedRect(graphics, x + SHADOW_OFFSET_X, y + SHADOW_OFFSET_Y, 
                                            width, height, CORNER_RADIUS, SHADOW_COLOR);
        
        RoundedRectRenderer.fillRoundedRect(graphics, x, y, width, height, CORNER_RADIUS, BG_COLOR);
        
        RoundedRectRenderer.drawRoundedRectBorder(graphics, x, y, width, height, CORNER_RADIUS, 1, BORDER_COLOR);
    }
    
    public static int getContentX(int cardX) {
        return cardX + PADDING;
    }
    
    public static int getContentY(int cardY) {
        return cardY + PADDING;
    }
    
    public static int getContentWidth(int cardWidth) {
        return cardWidth - PADDING * 2;
    }
    
    public static int getContentHeight(int cardHeight) {
        return cardHeight - PADDING * 2;
    }
    
    /**
     * Draws a filled rectangle with rounded corners.
     * Optimizes fill operations by using fill() for solid areas where possible.
     * 
     * @param context The graphics context
     * @param x The x position of the top-left corner
     * @param y The y position of the top-left corner
     * @param width The width of the rectangle
     * @param height The height of the rectangle
     * @param radius The corner radius in pixels
     * @param color The ARGB color value
     */
    public static void drawRoundedRect(GuiGraphicsExtractor context, int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        
        // The radius is limited to half the smaller side; for example, 20x10 with radius 12 uses r
        // = 5.
        int r = Math.min(radius, Math.min(width / 2, height / 2));
        
        // This is a full-width middle band plus top and bottom strips between the corners; the
        // four r-by-r corner squares are left for drawCorner.
        context.fill(x, y + r, x + width, y + height - r, color);
        context.fill(x + r, y, x + width - r, y + r, color);
        context.fill(x + r, y + height - r, x + width - r, y + height, color);
        
        drawCorner(context, x, y, r, color, false, false);
        drawCorner(context, x + width - r, y, r, color, true, false);
        drawCorner(context, x, y + height - r, r, color, false, true);
        drawCorner(context, x + width - r, y + height - r, r, color, true, true);
    }
    
    /**
     * Draws a filled rectangle with rounded corners and an outline.
     * The outline has a 1px width using border-box model.
     * 
     * @param context The graphics context
     * @param x The x position of the top-left corner
     * @param y The y position of the top-left corner
     * @param width The width of the rectangle (including border)
     * @param height The height of the rectangle (including border)
     * @param radius The corner radius in pixels
     * @param borderColor The ARGB color value for the border
     */
    public static void drawRoundedRectOutline(GuiGraphicsExtractor context, int x, int y, int width, int height, int radius, int borderColor) {
        // At least 3px is needed on each side so the inner rectangle is not empty.
        if (width <= 2 || height <= 2) return;
        
        drawRoundedRect(context, x, y, width, height, radius, borderColor);
        
        // The inside is painted with BG_COLOR, so the outline only looks hollow on a card-colored
        // background.
        drawRoundedRect(context, x + 1, y + 1, width - 2, height - 2, Math.max(0, radius - 1), BG_COLOR);
    }
    
    /**
     * Draws a single corner using pre-computed offset table for performance.
     * Uses horizontal scanline approach with cached offsets.
     * 
     * @param context The graphics context
     * @param cx The corner region's left edge x position
     * @param cy The corner region's top edge y position
     * @param r The corner radius
     * @param color The ARGB color value
     * @param flipX If true, draw right corners (fill from left)
     * @param flipY If true, draw bottom corners (fill from top)
     */
    private static void drawCorner(GuiGraphicsExtractor context, int cx, int cy, int r, int color, 
                                   boolean flipX, boolean flipY) {
        // A radius of 0 gives an empty table and draws nothing.
        int[] offsets = CORNER_CACHE.computeIfAbsent(r, radius -> {
            int[] arr = new int[radius];
            for (int i = 0; i < radius; i++) {
                // This is the inset of row i from the corner's outer edge. For r=4 the table is
                // [1, 1, 0, 0]: the outermost rows are inset the most.
                arr[i] = (int) Math.round(radius - Math.sqrt((double) radius * radius - (double) (radius - 1 - i) * (radius - 1 - i)));
            }
            return arr;
        });
        
        for (int i = 0; i < r; i++) {
            // Bottom corners read the table in reverse, so the row nearest the bottom edge gets
            // the largest inset.
            int distFromEdge = flipY ? (r - 1 - i) : i;
            int rowOffset = offsets[distFromEdge];
            
            int rowY = cy + i;
            
            int x1, x2;
            // Right corners fill from the straight left side toward the curve; left corners fill
            // from the curve to the straight right side.
            if (flipX) {
                x1 = cx;
                x2 = cx + r - rowOffset;
            } else {
                x1 = cx + rowOffset;
                x2 = cx + r;
            }
            
            // Rows whose inset uses up the whole radius would give an empty span and are skipped.
            if (x2 > x1) {
                context.fill(x1, rowY, x2, rowY + 1, color);
            }
        }
    }
}
