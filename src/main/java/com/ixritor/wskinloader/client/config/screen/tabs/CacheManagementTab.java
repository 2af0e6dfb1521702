/*
 * Shows runtime cache state for players in the loaded world: a button that empties the skin,
 * skin-source and name caches, a player count, and a scrollable one-line-per-player list with
 * name, source and a shortened UUID. The list is rebuilt from the caches on every frame and every
 * scroll, so nothing about the players is stored here. Rendering records the list's visible height
 * in listHeight, which scrolling then uses for clamping, so scroll input expects at least one
 * render first.
 */
package com.ixritor.wskinloader.client.config.screen.tabs;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.widgets.MD_Card;
import com.ixritor.wskinloader.client.config.screen.widgets.Theme;
import com.ixritor.wskinloader.client.config.screen.widgets.ThemedButton;
import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.PlayerSkinSourceCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;

/**
 * 缓存管理标签页
 * - 纯文本 + 按钮: [清除所有缓存]（清除皮肤、皮肤源、名称缓存）
 * - 纯文本统计: 已缓存玩家数量
 * - 缓存玩家列表: 显示已缓存皮肤的玩家（名称、来源、UUID）
 * - 列表支持鼠标滚轮滚动
 */
public class CacheManagementTab {

    /**
     * The card owns the clear button as a child and supplies the content rectangle that every
     * layout step here is measured from.
     */
    private final MD_Card card;

    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * This is the text row pitch; list items use LINE_HEIGHT + 2 = 14, a figure the scroll clamp
     * repeats.
     */
    private static final int LINE_HEIGHT = 12;

    // 缓存玩家列表滚动
    private int scrollOffset = 0;
    // 缓存玩家列表的可见高度，绘制时确定
    private int listHeight;

    // 清除所有缓存按钮
    private final ThemedButton clearAllButton;

    public CacheManagementTab(int x, int y, int width, int height,
                             ModConfig.ConfigData config, Runnable onDirty) {
        // Insets 8 on each side, so a 300 x 200 area gives a 284 x 184 card.
        int cardX = x + 8;
        int cardY = y + 8;
        int cardWidth = width - 16;
        int cardHeight = height - 16;

        this.card = new MD_Card(cardX, cardY, cardWidth, cardHeight);

        int contentX = card.getContentX();
        int contentY = card.getContentY();

        // 清除所有缓存按钮
        this.clearAllButton = ThemedButton.delete(
            contentX, contentY,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("wskinloader.config.cache.clear_all"),
            btn -> {
                // After this the list empties, since a player is listed only while SkinCache holds
                // a skin for them.
                SkinCache.clear();
                PlayerSkinSourceCache.clear();
                PlayerNameCache.clear();
            }
        );
        card.addChild(clearAllButton);
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // 渲染卡片
        card.extractRenderState(context, mouseX, mouseY, delta);

        Minecraft mc = Minecraft.getInstance();
        int cx = card.getContentX();
        int cy = card.getContentY();
        int y = cy;

        // 标题
        context.text(mc.font, Component.translatable("wskinloader.config.cache.title"), cx, y - 16, Theme.ACCENT, false);
        // Skips past the clear button, which sits at the content top; the title above is drawn 16
        // pixels higher than that.
        y += BUTTON_HEIGHT + 4;

        // 说明文字（按钮下方）
        context.text(mc.font, Component.translatable("wskinloader.config.cache.clear_desc"),
                cx, y, Theme.TEXT_SECONDARY, false);
        y += LINE_HEIGHT + 8;

        // 统计信息标题
        context.text(mc.font, Component.translatable("wskinloader.config.cache.stats"),
                cx, y, Theme.TEXT_PRIMARY, false);
        y += LINE_HEIGHT + 2;

        // 已缓存玩家数量
        List<CachedPlayerInfo> players = getCachedPlayers();
        String countText = "  已缓存玩家数: " + players.size();
        context.text(mc.font, Component.literal(countText), cx, y, Theme.TEXT_SECONDARY, false);
        y += LINE_HEIGHT + 6;

        // 玩家列表标题
        context.text(mc.font, Component.translatable("wskinloader.config.cache.players"),
                cx, y, Theme.TEXT_PRIMARY, false);
        y += LINE_HEIGHT + 4;

        // 玩家列表区域（带滚动）
        int listX = cx;
        int listY = y;
        // The header rows take 24 + 20 + 14 + 18 + 16 = 92 pixels, so a 184-pixel content height
        // leaves a 92-pixel list. The value is stored for mouseScrolled.
        listHeight = card.getContentHeight() - (y - cy);

        // 裁剪区域以支持滚动
        context.enableScissor(card.getContentX(), listY,
                card.getContentX() + card.getContentWidth(),
                listY + listHeight);

        if (players.isEmpty()) {
            // 空列表提示
            context.text(mc.font, Component.translatable("wskinloader.config.cache.empty"),
                    listX + 8, listY - scrollOffset, Theme.TEXT_SECONDARY, false);
        } else {
            // 渲染玩家列表
            int itemY = listY;
            int itemOffset = 0;
            for (CachedPlayerInfo player : players) {
                // Rows move up by scrollOffset; rows outside the scissor rectangle are still
                // drawn, but clipped.
                int currentY = itemY + itemOffset - scrollOffset;
                context.text(mc.font, Component.literal("• " + player.name),
                        listX + 8, currentY, Theme.TEXT_PRIMARY, false);

                // 显示皮肤来源
                String sourceText = "[" + player.source + "]";
                // The source tag follows the bullet and name with an 8-pixel gap, so its x depends
                // on each name's rendered width.
                int sourceX = listX + 8 + mc.font.width("• " + player.name) + 8;
                context.text(mc.font, Component.literal(sourceText),
                        sourceX, currentY, Theme.ACCENT, false);

                // 显示UUID（缩短以节省空间）
                String uuidStr = player.uuid.toString();
                // UUID.toString always yields 36 characters, so the first 8 are always present.
                String shortUuid = uuidStr.substring(0, 8) + "...";
                int uuidX = sourceX + mc.font.width(sourceText) + 8;
                context.text(mc.font, Component.literal("(" + shortUuid + ")"),
                        uuidX, currentY, Theme.TEXT_SECONDARY, false);

                itemOffset += LINE_HEIGHT + 2;
            }
        }

        context.disableScissor();
    }

    /**
     * 表示已缓存玩家的信息
     */
    private static class CachedPlayerInfo {
        final UUID uuid;
        final String name;
        final String source;

        CachedPlayerInfo(UUID uuid, String name, String source) {
            this.uuid = uuid;
            this.name = name;
            this.source = source;
        }
    }

    /**
     * 获取当前世界中已缓存皮肤的玩家列表
     */
    private List<CachedPlayerInfo> getCachedPlayers() {
        List<CachedPlayerInfo> result = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();

        // With no world loaded the list is empty and the count shows 0.
        if (mc.level != null) {
            for (AbstractClientPlayer player : mc.level.players()) {
                UUID uuid = player.getUUID();
                // Players without a cached skin are skipped entirely, even if the name or source
                // caches know them.
                if (SkinCache.getSkin(uuid) != null) {
                    String name = PlayerNameCache.getName(uuid);
                    // Falls back to the in-world display name when the name cache has no entry.
                    if (name == null) {
                        name = player.getName().getString();
                    }

                    String source = PlayerSkinSourceCache.getSource(uuid);
                    if (source == null) {
                        source = "未知";
                    }

                    result.add(new CachedPlayerInfo(uuid, name, source));
                }
            }
        }

        return result;
    }

    /**
     * Only the card's children get clicks, which is how the clear button fires; list rows do
     * nothing on click.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // 卡片转发事件给子组件
        return card.mouseClicked(event, doubleClick);
    }

    /**
     * Returns false so key presses are not consumed by this tab.
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (isInBounds(mouseX, mouseY)) {
            // A verticalAmount of 1.0 lowers the offset by 12 pixels; negative amounts raise it.
            scrollOffset -= (int) (verticalAmount * 12);
            // Caps the offset at list content height minus visible height: 10 players take 140
            // pixels, so a 92-pixel list stops at 48. When the list fits, the cap is negative and
            // the next line lifts it to 0.
            scrollOffset = Math.min(scrollOffset, getCachedPlayers().size() * (LINE_HEIGHT + 2) - listHeight);
            scrollOffset = Math.max(0, scrollOffset);
            return true;
        }
        return false;
    }

    /**
     * Tests the whole card content area, header rows included, not just the list. The local
     * listHeight here is the card's content height and hides the field.
     */
    private boolean isInBounds(double mouseX, double mouseY) {
        int listX = card.getContentX();
        int listY = card.getContentY();
        int listWidth = card.getContentWidth();
        int listHeight = card.getContentHeight();

        return mouseX >= listX && mouseX < listX + listWidth
                && mouseY >= listY && mouseY < listY + listHeight;
    }

    public void applyToConfig(ModConfig.ConfigData config) {
        // 缓存标签页不需要修改任何配置项
        // 只读取运行时的缓存数据
    }
}
