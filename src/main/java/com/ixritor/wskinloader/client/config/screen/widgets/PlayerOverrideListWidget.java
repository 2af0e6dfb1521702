/*
 * Keeps an ordered, scrollable column of per-player override panels inside a fixed rectangle.
 * Names live in an insertion-ordered list plus a name-to-panel map, and layout walks the list,
 * stacking each panel's current height and a 4px gap downward from y minus the scroll offset.
 * Input events are offered to panels front to back until one consumes them, and clicks or wheel
 * movement re-clamp the offset and re-lay the panels because a click can expand or collapse one.
 * Adding, removing or editing a panel runs the onChanged callback, and getOverrides rebuilds the
 * override map in display order.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import com.ixritor.wskinloader.client.config.ModConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/**
 * 可滚动的玩家覆盖列表控件。
 * 管理一组 PlayerOverrideWidget，支持垂直滚动、添加/删除玩家、获取所有数据。
 */
public class PlayerOverrideListWidget {

    /**
     * Vertical space between consecutive panels; it is counted in layout and in total content
     * height, but not after the last panel.
     */
    private static final int ENTRY_GAP = 4;
    /**
     * Pixels moved per unit of wheel movement, so a wheel step of 1.0 shifts content by 12px.
     */
    private static final int SCROLL_SPEED = 12;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Runnable onChanged;

    /**
     * playerNames fixes display and iteration order while widgets gives lookup by name and
     * duplicate detection; add and remove update both together.
     */
    private final List<String> playerNames = new ArrayList<>();
    private final Map<String, PlayerOverrideWidget> widgets = new LinkedHashMap<>();
    /**
     * Pixels of content scrolled above the top edge, kept between 0 and content height minus
     * visible height by clampScroll.
     */
    private int scrollOffset = 0;
    /**
     * Message from the last rejected addPlayer, cleared on success; null means no error.
     */
    private String errorMessage = null;

    private final Consumer<String> onPreview;

    public PlayerOverrideListWidget(int x, int y, int width, int height,
                                     Map<String, ModConfig.PlayerOverride> initialOverrides,
                                     Runnable onChanged,
                                     Consumer<String> onPreview) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onChanged = onChanged;
        this.onPreview = onPreview;

        // A null map leaves the list empty and skips the layout below.
        if (initialOverrides != null) {
            for (Map.Entry<String, ModConfig.PlayerOverride> entry : initialOverrides.entrySet()) {
                addPlayerInternal(entry.getKey(), entry.getValue());
            }
            // 打开时从列表顶部显示（添加玩家会滚动到底部）
            scrollOffset = 0;
            // Each addPlayerInternal call positioned panels for the bottom-scrolled offset, so
            // they must be laid out again after the offset returns to 0.
            layoutEntries();
        }
    }

    /**
     * 添加玩家。添加成功时返回 true。
     */
    public boolean addPlayer(String name) {
        // Blank input such as "   " is rejected here, before trimming, so an all-space name never
        // becomes an empty key.
        if (name == null || name.isBlank()) {
            errorMessage = "玩家名不能为空";
            return false;
        }
        String trimmed = name.trim();
        // Duplicates are checked on the trimmed name, so " Steve " collides with an existing
        // "Steve".
        if (widgets.containsKey(trimmed)) {
            errorMessage = "玩家 \"" + trimmed + "\" 已存在";
            return false;
        }
        errorMessage = null;
        // New players start from a default override, and addPlayerInternal scrolls to the bottom
        // so the new panel is in view.
        addPlayerInternal(trimmed, new ModConfig.PlayerOverride());
        notifyChanged();
        return true;
    }

    /**
     * 删除玩家。
     */
    public void removePlayer(String name) {
        if (name == null) return;
        // Removal is by exact name; an unknown name leaves both collections unchanged but still
        // re-lays and notifies.
        playerNames.remove(name);
        widgets.remove(name);
        // Clamp before layout, because a shorter list can leave the old offset past the new
        // maximum and show empty space below the last panel.
        clampScroll();
        layoutEntries();
        notifyChanged();
    }

    /**
     * 获取所有玩家覆盖数据。
     */
    public Map<String, ModConfig.PlayerOverride> getOverrides() {
        Map<String, ModConfig.PlayerOverride> result = new LinkedHashMap<>();
        // Walking playerNames keeps the result in display order; each value is freshly built by
        // the panel's getData.
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null) {
                result.put(name, widget.getData());
            }
        }
        return result;
    }

    /**
     * 获取最近的错误信息。
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获取玩家条目数量。
     */
    public int getEntryCount() {
        return playerNames.size();
    }

    /**
     * 渲染列表。
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The scissor clips panels that are partly outside the viewport and must be disabled
        // afterwards so later drawing is not clipped.
        context.enableScissor(x, y, x + width, y + height);

        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget == null) continue;

            int wy = widget.getY();
            int wh = widget.getHeight();
            // Skip panels wholly above or below the viewport. Example: with y=40 and height=100, a
            // panel at wy=10 with wh=24 ends at 34, which is at most 40, so it is skipped.
            if (wy + wh <= y || wy >= y + height) {
                continue;
            }
            widget.extractRenderState(context, mouseX, mouseY, delta);
        }

        context.disableScissor();
    }

    /**
     * 鼠标点击事件。
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the viewport are ignored, so panels scrolled out of view cannot be
        // clicked.
        if (!isInBounds(mouseX, mouseY)) return false;

        // 从前到后查找
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null && widget.mouseClicked(mouseX, mouseY, button)) {
                // A consumed click may have toggled a panel's expansion and changed its height, so
                // the offset is re-clamped and every panel below is moved.
                clampScroll();
                layoutEntries();
                return true;
            }
        }
        return false;
    }

    /**
     * 鼠标释放事件。
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null && widget.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 鼠标滚轮滚动。
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!isInBounds(mouseX, mouseY)) return false;

        // Positive verticalAmount lowers the offset and moves content down; 1.0 subtracts 12px.
        // The cast truncates, so an amount of 0.05 gives 0.6 and moves nothing.
        scrollOffset -= (int) (verticalAmount * SCROLL_SPEED);
        clampScroll();
        layoutEntries();
        // Wheel events inside the bounds are consumed even when clamping leaves the offset
        // unchanged.
        return true;
    }

    /**
     * 键盘按下事件。
     */
    public boolean keyPressed(KeyEvent event) {
        // Key and character events go to the first panel that consumes them; collapsed panels pass
        // them on.
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null && widget.keyPressed(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符输入事件。
     */
    public boolean charTyped(CharacterEvent event) {
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null && widget.charTyped(event)) {
                return true;
            }
        }
        return false;
    }

    private void addPlayerInternal(String name, ModConfig.PlayerOverride data) {
        // Each panel's callbacks capture its name: delete removes this entry, edits notify the
        // owner, and preview hands the name to onPreview when one was given.
        PlayerOverrideWidget widget = new PlayerOverrideWidget(
                x, y, width,
                name, data,
                () -> removePlayer(name),
                this::notifyChanged,
                () -> {
                    if (onPreview != null) {
                        onPreview.accept(name);
                    }
                });

        playerNames.add(name);
        widgets.put(name, widget);
        layoutEntries();
        // scrollToBottom lays out again with the bottom offset, so the just-added panel is
        // visible.
        scrollToBottom();
    }

    private void layoutEntries() {
        // Panels stack downward from the top edge shifted up by scrollOffset; expanded panels take
        // more space.
        int currentY = y - scrollOffset;

        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget == null) continue;

            widget.setPosition(x, currentY);
            currentY += widget.getHeight() + ENTRY_GAP;
        }
    }

    private void clampScroll() {
        int totalHeight = getTotalContentHeight();
        // Example: 200px of content in a 150px viewport allows offsets 0 to 50, while content
        // shorter than the viewport allows only 0.
        int maxScroll = Math.max(0, totalHeight - height);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    private void scrollToBottom() {
        int totalHeight = getTotalContentHeight();
        scrollOffset = Math.max(0, totalHeight - height);
        layoutEntries();
    }

    private int getTotalContentHeight() {
        if (playerNames.isEmpty()) return 0;

        int total = 0;
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null) {
                total += widget.getHeight() + ENTRY_GAP;
            }
        }
        // Every panel adds its height and a gap, then the trailing gap is removed; two collapsed
        // panels give 24+4+24+4-4 = 52.
        return total > 0 ? total - ENTRY_GAP : 0;
    }

    private boolean isInBounds(double mouseX, double mouseY) {
        // Right and bottom edges are exclusive.
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }

    private void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    /**
     * 获取控件 X 坐标。
     */
    public int getX() { return x; }

    /**
     * 获取控件 Y 坐标。
     */
    public int getY() { return y; }

    /**
     * 获取控件宽度。
     */
    public int getWidth() { return width; }

    /**
     * 获取控件高度。
     */
    public int getHeight() { return height; }

    /**
     * 获取已展开玩家的内部 EditBox 列表（用于焦点管理）。
     */
    public List<EditBox> getEditBoxes() {
        // Only expanded panels contribute their fields, so collapsed panels' boxes stay out of
        // focus handling.
        List<EditBox> boxes = new ArrayList<>();
        for (String name : playerNames) {
            PlayerOverrideWidget widget = widgets.get(name);
            if (widget != null && widget.isExpanded()) {
                boxes.addAll(widget.getEditBoxes());
            }
        }
        return boxes;
    }
}
