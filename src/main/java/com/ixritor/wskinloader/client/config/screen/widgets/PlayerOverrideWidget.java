/*
 * Draws one player's collapsible override panel: a 24px header with an arrow, the name, and
 * preview and delete buttons, and, when expanded, a premium-check checkbox plus skin and cape
 * TextureOverrideWidget sections below it. Child positions are computed once in the constructor
 * from x and y and later shifted by deltas in setPosition, so every child keeps a fixed offset
 * from the header. Clicks reach the header buttons first, then toggle expansion, then the
 * children; key, character and release events reach only the two texture sections, and only while
 * expanded. getData assembles a new PlayerOverride from the children's current state.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import com.ixritor.wskinloader.client.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

/**
 * 单个玩家覆盖设置控件。
 * 可折叠/展开的面板，包含玩家名、跳过正版检查复选框、皮肤覆盖和披风覆盖。
 */
public class PlayerOverrideWidget {

    /**
     * Header height, also the whole panel height while collapsed and the vertical extent of the
     * header click zone.
     */
    public static final int COLLAPSED_HEIGHT = 24;
    private static final int ROW_GAP = 8;
    private static final int PADDING = 4;
    private static final int DELETE_BTN_SIZE = 18;
    private static final int BUTTON_GAP = 4;

    // 颜色常量
    private static final int HEADER_BG_COLOR = 0xFF404040;
    private static final int HEADER_BG_HOVER = 0xFF505050;
    private static final int EXPANDED_BG_COLOR = 0xFF303030;
    private static final int PLAYER_NAME_COLOR = 0xFFFFFFFF;
    private static final int SECTION_LABEL_COLOR = 0xFFAAAAAA;

    /**
     * x and y change through setPosition while the list scrolls; width stays fixed.
     */
    private int x;
    private int y;
    private final int width;
    private final String playerName;
    private final Runnable onDelete;
    private final Runnable onChange;
    private final Runnable onPreview;

    /**
     * Panels start collapsed and flip only on a header click.
     */
    private boolean expanded = false;

    // 子控件
    private final Checkbox skipPremiumCheckbox;
    private final TextureOverrideWidget skinOverride;
    private final TextureOverrideWidget capeOverride;
    private final Button deleteButton;
    private final Button previewButton;

    public PlayerOverrideWidget(int x, int y, int width,
                                String playerName,
                                ModConfig.PlayerOverride initialData,
                                Runnable onDelete,
                                Runnable onChange,
                                Runnable onPreview) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.playerName = playerName;
        this.onDelete = onDelete;
        this.onChange = onChange;
        this.onPreview = onPreview;

        Minecraft client = Minecraft.getInstance();

        // 初始化数据
        boolean initSkip = initialData != null && initialData.skipPremiumCheck;
        // With null initialData both sections start from new default TextureOverride objects and
        // the checkbox starts unchecked; otherwise the given skin and cape are used.
        ModConfig.TextureOverride initSkin = initialData != null ? initialData.skin : new ModConfig.TextureOverride();
        ModConfig.TextureOverride initCape = initialData != null ? initialData.cape : new ModConfig.TextureOverride();

        // 预览按钮（眼睛图标，放在删除按钮左边）
        previewButton = Button.builder(Component.literal("👁"), button -> {
            // Clicking runs onPreview only when one was given. The button sits two button widths
            // plus padding and gap left of the right edge: at x=0 with width 200 it starts at
            // 200-36-4-4 = 156 and ends at 174.
            if (onPreview != null) {
                onPreview.run();
            }
        }).bounds(x + width - DELETE_BTN_SIZE * 2 - PADDING - BUTTON_GAP, y + 3, DELETE_BTN_SIZE, DELETE_BTN_SIZE).build();

        // 删除按钮
        deleteButton = Button.builder(Component.literal("✕"), button -> {
            // Delete sits PADDING inside the right edge: width 200 gives x=178, leaving a 4px gap
            // after the preview button.
            if (onDelete != null) {
                onDelete.run();
            }
        }).bounds(x + width - DELETE_BTN_SIZE - PADDING, y + 3, DELETE_BTN_SIZE, DELETE_BTN_SIZE).build();

        // 跳过正版检查复选框
        int contentX = x + PADDING;
        // Content rows start below the header plus a row gap, so the checkbox row is at y+24+8 =
        // y+32.
        int row1Y = y + COLLAPSED_HEIGHT + ROW_GAP;
        // Toggling only notifies onChange; the checked state is read later by getData.
        skipPremiumCheckbox = Checkbox.builder(Component.literal("跳过正版检查"), client.font)
                .pos(contentX, row1Y + 2)
                .selected(initSkip)
                .onValueChange((cb, checked) -> {
                    if (onChange != null) onChange.run();
                })
                .build();

        // 皮肤覆盖控件
        int skinY = row1Y + 24 + ROW_GAP;
        // The skin section sits one 24px checkbox row plus a gap below row1Y, at y+64, and both
        // sections are inset by PADDING on each side.
        skinOverride = new TextureOverrideWidget(
                contentX, skinY, width - PADDING * 2,
                "皮肤覆盖", initSkin, onChange);

        // 披风覆盖控件
        int capeY = skinY + TextureOverrideWidget.HEIGHT + ROW_GAP;
        // The cape section follows the skin section by its HEIGHT plus a gap; both sections share
        // onChange.
        capeOverride = new TextureOverrideWidget(
                contentX, capeY, width - PADDING * 2,
                "披风覆盖", initCape, onChange);
    }

    /**
     * 获取当前控件总高度。
     */
    public int getHeight() {
        // Collapsed panels report only the header.
        if (!expanded) return COLLAPSED_HEIGHT;
        // Mirrors the constructor's layout plus a trailing gap: 24+8+24+8+HEIGHT+8+HEIGHT+8 = 80 +
        // 2*HEIGHT. A row offset changed in the constructor must be changed in this sum too, or
        // the list will overlap or space panels wrongly.
        return COLLAPSED_HEIGHT + ROW_GAP + 24 + ROW_GAP
                + TextureOverrideWidget.HEIGHT + ROW_GAP
                + TextureOverrideWidget.HEIGHT + ROW_GAP;
    }

    /**
     * 获取当前数据。
     */
    public ModConfig.PlayerOverride getData() {
        // Each call creates a new PlayerOverride; skin and cape come from the sections' own
        // getData.
        ModConfig.PlayerOverride data = new ModConfig.PlayerOverride();
        data.skipPremiumCheck = skipPremiumCheckbox.selected();
        data.skin = skinOverride.getData();
        data.cape = capeOverride.getData();
        return data;
    }

    /**
     * 渲染控件。
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Minecraft client = Minecraft.getInstance();

        // 头部背景
        boolean headerHovered = mouseY >= y && mouseY < y + COLLAPSED_HEIGHT &&
                mouseX >= x && mouseX < x + width;
        // Hover tests only the header strip, with exclusive right and bottom edges.
        int headerBg = headerHovered ? HEADER_BG_HOVER : HEADER_BG_COLOR;
        context.fill(x, y, x + width, y + COLLAPSED_HEIGHT, headerBg);

        // 左侧指示条
        context.fill(x, y, x + 3, y + COLLAPSED_HEIGHT, expanded ? 0xFF5555FF : 0xFF888888);

        // 底部分隔
        context.fill(x, y + COLLAPSED_HEIGHT - 1, x + width, y + COLLAPSED_HEIGHT, 0xFF000000);

        // 展开/折叠指示器
        String arrow = expanded ? "▼" : "▶";
        context.text(client.font, Component.literal(arrow),
                x + PADDING + 2, y + 8, SECTION_LABEL_COLOR, false);

        // 玩家名
        context.text(client.font, Component.literal(playerName),
                x + PADDING + 16, y + 8, PLAYER_NAME_COLOR, false);

        // 预览按钮
        previewButton.extractRenderState(context, mouseX, mouseY, delta);

        // 删除按钮
        deleteButton.extractRenderState(context, mouseX, mouseY, delta);

        // 展开时渲染子控件
        if (expanded) {
            // 展开区域背景
            context.fill(x, y + COLLAPSED_HEIGHT, x + width, y + getHeight(), EXPANDED_BG_COLOR);

            // 左侧边框
            context.fill(x, y + COLLAPSED_HEIGHT, x + 3, y + getHeight(), 0xFF888888);

            // 底部边框
            context.fill(x, y + getHeight() - 1, x + width, y + getHeight(), 0xFF000000);

            // 渲染各控件
            skipPremiumCheckbox.extractRenderState(context, mouseX, mouseY, delta);

            // "皮肤覆盖" 分组标题
            int skinLabelY = skinOverride.getY() - 11;
            // Titles are placed 11px above each section's current Y, so they follow the shifts
            // made by setPosition.
            context.text(client.font, Component.literal("── 皮肤覆盖"),
                    x + PADDING + 4, skinLabelY, SECTION_LABEL_COLOR, false);
            skinOverride.extractRenderState(context, mouseX, mouseY, delta);

            // "披风覆盖" 分组标题
            int capeLabelY = capeOverride.getY() - 11;
            context.text(client.font, Component.literal("── 披风覆盖"),
                    x + PADDING + 4, capeLabelY, SECTION_LABEL_COLOR, false);
            capeOverride.extractRenderState(context, mouseX, mouseY, delta);
        }
    }

    /**
     * 鼠标点击事件。
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Builds a vanilla MouseButtonEvent from the raw coordinates with zero modifier bits; the
        // false passed below marks each call as not a double click.
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0));

        // 先检查头部按钮
        if (mouseY >= y && mouseY < y + COLLAPSED_HEIGHT) {
            // Buttons are tested before the toggle so that clicking delete or preview does not
            // also expand or collapse the panel.
            if (deleteButton.mouseClicked(event, false)) {
                return true;
            }
            if (previewButton.mouseClicked(event, false)) {
                return true;
            }

            // 如果点击在头部区域，则切换展开
            if (mouseX >= x && mouseX < x + width) {
                // Any other click in the header flips expansion, which changes getHeight; the list
                // re-lays all panels after this returns true.
                expanded = !expanded;
                return true;
            }
        }

        // 展开时检查子控件
        if (expanded) {
            // Children are tried only while expanded, so hidden controls never react to clicks.
            if (skipPremiumCheckbox.mouseClicked(event, false)) {
                return true;
            }
            if (skinOverride.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            if (capeOverride.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 鼠标释放事件。
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releases go only to the texture sections; the checkbox and buttons are driven by clicks
        // alone.
        if (expanded) {
            if (skinOverride.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
            if (capeOverride.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 键盘按下事件（委托给子控件）。
     */
    public boolean keyPressed(KeyEvent event) {
        if (expanded) {
            if (skinOverride.keyPressed(event)) {
                return true;
            }
            if (capeOverride.keyPressed(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符输入事件（委托给子控件）。
     */
    public boolean charTyped(CharacterEvent event) {
        if (expanded) {
            if (skinOverride.charTyped(event)) {
                return true;
            }
            if (capeOverride.charTyped(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置控件位置（滚动时使用）。
     */
    public void setPosition(int x, int y) {
        // Every child moves by the same delta so it keeps its offset from the header; moving from
        // y=40 to y=28 gives dy=-12 for all of them.
        int dx = x - this.x;
        int dy = y - this.y;
        this.x = x;
        this.y = y;

        // 更新所有子控件位置
        previewButton.setX(previewButton.getX() + dx);
        previewButton.setY(previewButton.getY() + dy);
        deleteButton.setX(deleteButton.getX() + dx);
        deleteButton.setY(deleteButton.getY() + dy);
        skipPremiumCheckbox.setX(skipPremiumCheckbox.getX() + dx);
        skipPremiumCheckbox.setY(skipPremiumCheckbox.getY() + dy);
        skinOverride.setPosition(skinOverride.getX() + dx, skinOverride.getY() + dy);
        capeOverride.setPosition(capeOverride.getX() + dx, capeOverride.getY() + dy);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }

    /**
     * 获取所有内部的 EditBox 控件（用于提升到焦点管理层级）。
     */
    public List<EditBox> getEditBoxes() {
        // Returns the two API index fields, skin first, whether or not the panel is expanded; the
        // list does the expansion filtering.
        List<EditBox> boxes = new ArrayList<>();
        boxes.add(skinOverride.getApiIndexField());
        boxes.add(capeOverride.getApiIndexField());
        return boxes;
    }
}
