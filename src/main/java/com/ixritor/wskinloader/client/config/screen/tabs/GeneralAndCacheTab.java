/*
 * Builds a two-column settings tab. The left column holds checkboxes for tab-list heads and
 * name-tag labels. The right column is a cache panel with a clear-all button, a player count and a
 * scrollable per-player list. The host screen calls extractRenderState each frame, forwards clicks
 * and scroll events, and calls applyToConfig to copy the checkbox states into
 * ModConfig.ConfigData. Each render pass rebuilds the player list from SkinCache, recreates its
 * buttons and records the list's clip bounds, which mouseClicked and mouseScrolled read
 * afterwards; cache actions write straight to the three cache classes, not to the config.
 */
package com.ixritor.wskinloader.client.config.screen.tabs;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.SkinPreviewScreen;
import com.ixritor.wskinloader.client.skin.PlayerNameCache;
import com.ixritor.wskinloader.client.skin.PlayerSkinSourceCache;
import com.ixritor.wskinloader.client.skin.SkinCache;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;

public class GeneralAndCacheTab {
    /**
     * Vertical step in pixels between rows; it is also each cached player's row height, which the
     * scroll clamp in mouseScrolled relies on.
     */
    private static final int LINE_HEIGHT = 20;
    private static final int SECTION_GAP = 20;
    private static final int PADDING = 8;
    private static final int BUTTON_SIZE = 16;
    private static final int BUTTON_GAP = 4;

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private final Checkbox tabHeadsCheckbox;
    private final Checkbox nameTagLabelCheckbox;
    private final Button clearAllButton;

    /**
     * Pixels the player list is shifted upward; mouseScrolled keeps it between 0 and the list's
     * overflow, but only clamps when a scroll event arrives.
     */
    private int scrollOffset = 0;

    /** 缓存玩家列表的可见区域（裁剪范围），绘制时确定 */
    private int listStartY;
    private int listHeight;

    /**
     * Rebuilt on every render pass by updateCachedPlayerButtons; mouseClicked tests the buttons
     * from the most recent pass, whose bounds already include the scroll offset.
     */
    private final List<CachedPlayerEntry> cachedPlayerEntries = new ArrayList<>();

    public GeneralAndCacheTab(int x, int y, int width, int height,
                              ModConfig.ConfigData config, Runnable onDirty) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        int leftX = x + PADDING;
        int leftY = y + PADDING;

        tabHeadsCheckbox = Checkbox.builder(
                Component.translatable("wskinloader.config.general.enable_tab_heads"),
                Minecraft.getInstance().font)
                .pos(leftX, leftY + LINE_HEIGHT)
                .selected(config.enableTabListHeads)
                .onValueChange((cb, val) -> onDirty.run())
                .build();

        nameTagLabelCheckbox = Checkbox.builder(
                Component.translatable("wskinloader.config.general.enable_nametag_label"),
                Minecraft.getInstance().font)
                .pos(leftX, leftY + LINE_HEIGHT * 3)
                .selected(config.enableNameTagLabel)
                .onValueChange((cb, val) -> onDirty.run())
                .build();

        // The right column begins 8 pixels past the horizontal midpoint; for x=0 and width=400
        // that is 208.
        int rightX = x + width / 2 + PADDING;
        int rightY = y + PADDING;

        clearAllButton = Button.builder(
                Component.translatable("wskinloader.config.cache.clear_all"),
                btn -> {
                    // Clears all three caches together and does not call onDirty, because cache
                    // contents are not part of the saved config.
                    SkinCache.clear();
                    PlayerSkinSourceCache.clear();
                    PlayerNameCache.clear();
                })
                .bounds(rightX, rightY + LINE_HEIGHT, 120, 20)
                .build();
    }

    /**
     * Text positions here must match those in the constructor, since the checkboxes and the
     * clear-all button keep fixed bounds while the surrounding text is placed again each frame.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Minecraft mc = Minecraft.getInstance();

        int leftX = x + PADDING;
        int leftY = y + PADDING;
        int rightX = x + width / 2 + PADDING;
        int rightY = y + PADDING;

        context.text(mc.font,
                Component.translatable("wskinloader.config.general.title"),
                leftX, leftY, 0xFFFFFFFF, false);

        tabHeadsCheckbox.extractRenderState(context, mouseX, mouseY, delta);
        context.text(mc.font,
                Component.translatable("wskinloader.config.general.enable_tab_heads.desc"),
                leftX, leftY + LINE_HEIGHT * 2, 0xFFAAAAAA, false);

        nameTagLabelCheckbox.extractRenderState(context, mouseX, mouseY, delta);
        context.text(mc.font,
                Component.translatable("wskinloader.config.general.enable_nametag_label.desc"),
                leftX, leftY + LINE_HEIGHT * 4, 0xFFAAAAAA, false);

        context.text(mc.font,
                Component.translatable("wskinloader.config.cache.title"),
                rightX, rightY, 0xFFFFFFFF, false);

        clearAllButton.extractRenderState(context, mouseX, mouseY, delta);
        context.text(mc.font,
                Component.translatable("wskinloader.config.cache.clear_desc"),
                rightX, rightY + LINE_HEIGHT * 2 + 4, 0xFFAAAAAA, false);

        // Stats start 70 pixels below the column top, under the clear-all button at +20 and its
        // description at +44.
        int statsY = rightY + 70;
        context.text(mc.font,
                Component.translatable("wskinloader.config.cache.stats"),
                rightX, statsY, 0xFFFFFFFF, false);

        // Queried once per frame so the count line and the list come from the same snapshot.
        List<CachedPlayerInfo> cachedPlayers = getCachedPlayers();
        int statsLineY = statsY + LINE_HEIGHT + 2;
        context.text(mc.font,
                Component.literal("  Cached: " + cachedPlayers.size() + " players"),
                rightX, statsLineY, 0xFFAAAAAA, false);

        int listY = statsY + LINE_HEIGHT * 2 + PADDING;
        context.text(mc.font,
                Component.translatable("wskinloader.config.cache.players"),
                rightX, listY, 0xFFFFFFFF, false);

        // With rightY = y+8, statsY is y+78, listY is y+126 and the first row starts at y+150; for
        // height 300 the visible list is 300-150-8 = 142 pixels tall.
        listStartY = listY + LINE_HEIGHT + 4;
        listHeight = height - (listStartY - y) - PADDING;

        // Buttons are rebuilt with the current scrollOffset before drawing, so their hit boxes
        // line up with the rows drawn below.
        updateCachedPlayerButtons(cachedPlayers, rightX, listStartY);

        // Clips to the right column's width (width/2 - 16), so rows scrolled outside the list area
        // are not drawn.
        context.enableScissor(rightX, listStartY, rightX + width / 2 - PADDING * 2, listStartY + listHeight);

        if (cachedPlayers.isEmpty()) {
            context.text(mc.font,
                    Component.translatable("wskinloader.config.cache.empty"),
                    rightX + PADDING, listStartY - scrollOffset, 0xFFAAAAAA, false);
        } else {
            int yOffset = 0;
            for (int i = 0; i < cachedPlayerEntries.size(); i++) {
                CachedPlayerEntry entry = cachedPlayerEntries.get(i);
                int itemY = listStartY + yOffset - scrollOffset;

                context.text(mc.font,
                        Component.literal("• " + entry.info.name),
                        rightX + PADDING, itemY + 2, 0xFFFFFFFF, false);

                String sourceText = "[" + entry.info.source + "]";
                // The source tag starts 8 pixels after the measured width of the bullet and name,
                // so it moves with the name's length.
                int sourceX = rightX + PADDING + mc.font.width("• " + entry.info.name) + 8;
                context.text(mc.font,
                        Component.literal(sourceText),
                        sourceX, itemY + 2, 0xFF5555FF, false);

                entry.deleteButton.extractRenderState(context, mouseX, mouseY, delta);
                entry.previewButton.extractRenderState(context, mouseX, mouseY, delta);
                yOffset += LINE_HEIGHT;
            }
        }

        context.disableScissor();
    }

    /**
     * Builds one entry per player, with row i at listStartY + i*20 - scrollOffset. The preview
     * button sits at the column's right edge and the delete button 20 pixels to its left; for x=0
     * and width=400 that puts preview at 376 and delete at 356. Previous entries are discarded, so
     * these buttons live only until the next frame.
     */
    private void updateCachedPlayerButtons(List<CachedPlayerInfo> cachedPlayers, int rightX, int listStartY) {
        cachedPlayerEntries.clear();

        int rightWidth = width / 2 - PADDING * 2;
        int yOffset = 0;

        for (CachedPlayerInfo info : cachedPlayers) {
            int itemY = listStartY + yOffset - scrollOffset;

            int previewX = rightX + rightWidth - BUTTON_SIZE;
            Button previewButton = Button.builder(
                    Component.literal("👁"),
                    btn -> showSkinPreview(info))
                    .bounds(previewX, itemY, BUTTON_SIZE, BUTTON_SIZE)
                    .build();

            int deleteX = previewX - BUTTON_SIZE - BUTTON_GAP;
            Button deleteButton = Button.builder(
                    Component.literal("×"),
                    btn -> deleteCache(info))
                    .bounds(deleteX, itemY, BUTTON_SIZE, BUTTON_SIZE)
                    .build();

            cachedPlayerEntries.add(new CachedPlayerEntry(info, deleteButton, previewButton));
            yOffset += LINE_HEIGHT;
        }
    }

    /**
     * Removes one UUID from all three caches; cachedPlayerEntries is not edited here, because the
     * next render rebuilds it from SkinCache.getCachedPlayers().
     */
    private void deleteCache(CachedPlayerInfo info) {
        SkinCache.removePlayer(info.uuid);
        PlayerSkinSourceCache.remove(info.uuid);
        PlayerNameCache.remove(info.uuid);
    }

    /**
     * Opens the preview with the current screen as its parent and passes the skin cached for this
     * UUID.
     */
    private void showSkinPreview(CachedPlayerInfo info) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            SkinPreviewScreen previewScreen = new SkinPreviewScreen(
                    mc.screen, info.name, info.uuid,
                    SkinCache.getSkin(info.uuid));
            mc.setScreen(previewScreen);
        }
    }

    /**
     * Checks the fixed widgets first, then the player rows. listStartY and listHeight are 0 until
     * the first render, so before that the range test below rejects every list click.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (tabHeadsCheckbox.mouseClicked(event, doubleClick)) return true;
        if (nameTagLabelCheckbox.mouseClicked(event, doubleClick)) return true;
        if (clearAllButton.mouseClicked(event, doubleClick)) return true;
        // 列表区域外的条目按钮已被裁剪，不可点击
        if (event.y() < listStartY || event.y() >= listStartY + listHeight) return false;

        for (CachedPlayerEntry entry : cachedPlayerEntries) {
            if (entry.deleteButton.mouseClicked(event, doubleClick)) return true;
            if (entry.previewButton.mouseClicked(event, doubleClick)) return true;
        }

        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    /**
     * Only the horizontal position is tested, so scrolling anywhere in the right column moves the
     * list, including above it. One notch (verticalAmount 1) subtracts 12 from the offset,
     * scrolling toward the top.
     */
    public boolean mouseScrolled(double mouseX, double mouseY,
                                  double horizontalAmount, double verticalAmount) {
        int rightX = x + width / 2 + PADDING;
        int rightWidth = width / 2 - PADDING * 2;
        if (mouseX >= rightX && mouseX < rightX + rightWidth) {
            scrollOffset -= (int) (verticalAmount * 12);
            // The upper bound is total row height minus visible height: 10 players and a 142-pixel
            // list give 200-142 = 58. With fewer rows than fit, the bound is negative and the next
            // line lifts it to 0.
            scrollOffset = Math.min(scrollOffset, cachedPlayerEntries.size() * LINE_HEIGHT - listHeight);
            scrollOffset = Math.max(0, scrollOffset);
            return true;
        }
        return false;
    }

    /**
     * Copies the current checkbox states into the given config; nothing reaches the config before
     * this is called.
     */
    public void applyToConfig(ModConfig.ConfigData config) {
        config.enableTabListHeads = tabHeadsCheckbox.selected();
        config.enableNameTagLabel = nameTagLabelCheckbox.selected();
    }

    /**
     * Each UUID's display name comes from PlayerNameCache first, then from the players in the
     * loaded level, then from the UUID itself.
     */
    private List<CachedPlayerInfo> getCachedPlayers() {
        List<CachedPlayerInfo> result = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();

        for (UUID uuid : SkinCache.getCachedPlayers()) {
            String name = PlayerNameCache.getName(uuid);
            if (name == null && mc.level != null) {
                for (AbstractClientPlayer player : mc.level.players()) {
                    if (player.getUUID().equals(uuid)) {
                        name = player.getName().getString();
                        // Stores a name found in the level so later frames skip this scan.
                        PlayerNameCache.cacheName(uuid, name);
                        break;
                    }
                }
            }
            if (name == null) {
                // Takes the first eight characters of the UUID's text form, its first group, such
                // as 123e4567 for 123e4567-e89b-12d3-a456-426614174000.
                name = uuid.toString().substring(0, 8);
            }

            String source = PlayerSkinSourceCache.getSource(uuid);
            if (source == null) {
                // Falls back to a fixed placeholder label when no source was recorded for this
                // UUID.
                source = "未知";
            }

            result.add(new CachedPlayerInfo(uuid, name, source));
        }

        return result;
    }

    /**
     * Snapshot of one cached player's UUID, display name and source label, made fresh on every
     * render.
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
     * Pairs a player snapshot with its row buttons; the buttons' callbacks capture the same info
     * object.
     */
    private static class CachedPlayerEntry {
        final CachedPlayerInfo info;
        final Button deleteButton;
        final Button previewButton;

        CachedPlayerEntry(CachedPlayerInfo info, Button deleteButton, Button previewButton) {
            this.info = info;
            this.deleteButton = deleteButton;
            this.previewButton = previewButton;
        }
    }
}
