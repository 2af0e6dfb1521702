package com.ixritor.wskinloader.client.config.screen.widgets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/**
 * URL 动态列表容器控件
 *
 * 管理多行 URL 输入框的动态添加/删除：
 * - 每行含 EditBox + ✕ 删除按钮
 * - 超出高度的部分可滚动
 */
public class UrlListWidget {

    /** 每行高度 */
    private static final int ENTRY_HEIGHT = UrlEntryWidget.HEIGHT;
    /** 行间距 */
    private static final int ENTRY_GAP = 4;
    /** 每格滚轮滚动的像素数 */
    private static final int SCROLL_SPEED = 12;

    // ==================== 字段 ====================

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Runnable onChanged;

    /**
     * List order is display order and the order getUrls returns.
     */
    private final List<UrlEntryWidget> entries = new ArrayList<>();

    /** 当前滚动偏移（像素） */
    private int scrollOffset = 0;

    // ==================== 构造 ====================

    /**
     * 创建 URL 列表容器
     *
     * @param x           左侧 X 坐标
     * @param y           顶部 Y 坐标（列表起始 Y）
     * @param width       可用宽度
     * @param height      可用高度（超出部分滚动）
     * @param initialUrls 初始 URL 列表
     * @param onChanged   列表变更时的回调
     */
    public UrlListWidget(int x, int y, int width, int height,
                         List<String> initialUrls,
                         Runnable onChanged) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onChanged = onChanged;

        // 加载初始 URL 列表
        if (initialUrls != null) {
            for (String url : initialUrls) {
                addEntry(url);
            }
            // 打开时从列表顶部显示（添加一行会滚动到底部）
            scrollOffset = 0;
            layoutEntries();
        }
    }

    // ==================== 核心逻辑 ====================

    /**
     * 添加一行空 URL 输入框（添加后自动滚动到底部）
     */
    public void addEntry() {
        addEntry("");
    }

    /**
     * 添加一行指定初始 URL 的输入框
     *
     * @param initialUrl 初始 URL 内容
     */
    public void addEntry(String initialUrl) {
        // A one-element array lets the delete lambda refer to the widget still being built. The
        // index is looked up at delete time because earlier removals shift indices. UrlEntryWidget
        // defines no equals, so indexOf matches by identity.
        final UrlEntryWidget[] ref = new UrlEntryWidget[1];
        // Rows are created at (x, y) and moved into place by layoutEntries.
        ref[0] = new UrlEntryWidget(x, y, width, initialUrl, () -> removeEntry(entries.indexOf(ref[0])), text -> notifyChanged());
        entries.add(ref[0]);
        layoutEntries();
        scrollToBottom();
        notifyChanged();
    }

    /**
     * 移除指定索引的行
     *
     * @param index 行索引（0-based）
     */
    public void removeEntry(int index) {
        // Out-of-range indices are ignored, including -1 from indexOf when the row is already
        // gone.
        if (index >= 0 && index < entries.size()) {
            entries.remove(index);
            // Clamp before laying out so removing rows near the end does not leave empty space
            // below the last row.
            clampScroll();
            layoutEntries();
            notifyChanged();
        }
    }

    /**
     * 获取当前 URL 列表（包含所有输入行的内容）
     *
     * @return URL 字符串列表
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (UrlEntryWidget entry : entries) {
            urls.add(entry.getUrl());
        }
        return urls;
    }

    /**
     * 获取当前行数
     *
     * @return 行数
     */
    public int getEntryCount() {
        return entries.size();
    }

    // ==================== 渲染 ====================

    /**
     * 渲染列表
     *
     * @param context    图形上下文
     * @param mouseX     鼠标 X
     * @param mouseY     鼠标 Y
     * @param delta      渲染增量
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // 启用裁剪区域（滚动时避免绘制越界）
        context.enableScissor(x, y, x + width, y + height);

        // 渲染各行
        for (UrlEntryWidget entry : entries) {
            // Rows partly inside the viewport are drawn too; the scissor trims the overflow.
            int entryY = entry.getY();
            // 仅渲染可见区域内的行
            if (entryY + ENTRY_HEIGHT > y && entryY < y + height) {
                entry.extractRenderState(context, mouseX, mouseY, delta);
            }
        }

        context.disableScissor();
    }

    // ==================== 输入事件 ====================

    /**
     * 鼠标点击事件（转发到子控件）
     *
     * @param mouseX 鼠标 X
     * @param mouseY 鼠标 Y
     * @param button 鼠标按钮
     * @return 是否消费了事件
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Scrolled-away rows keep off-screen coordinates that can overlap neighbouring controls,
        // so clicks outside the viewport are rejected before forwarding.
        if (!isInBounds(mouseX, mouseY)) {
            return false;
        }
        for (UrlEntryWidget entry : entries) {
            if (entry.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 鼠标释放事件
     *
     * @param mouseX 鼠标 X
     * @param mouseY 鼠标 Y
     * @param button 鼠标按钮
     * @return 是否消费了事件
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releases are not bounds-checked; every row gets a chance, though each currently returns
        // false.
        for (UrlEntryWidget entry : entries) {
            if (entry.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 鼠标滚轮事件（滚动列表）
     *
     * @param mouseX           鼠标 X
     * @param mouseY           鼠标 Y
     * @param horizontalAmount 水平滚动量
     * @param verticalAmount   垂直滚动量
     * @return 是否消费了事件
     */
    public boolean mouseScrolled(double mouseX, double mouseY,
                                  double horizontalAmount, double verticalAmount) {
        if (!isInBounds(mouseX, mouseY)) {
            return false;
        }
        // Positive verticalAmount (wheel up) lowers the offset. One notch moves 12 px.
        scrollOffset -= (int) (verticalAmount * SCROLL_SPEED);
        clampScroll();
        layoutEntries();
        return true;
    }

    /**
     * 键盘按下事件（转发给输入框）
     *
     * @param event 键盘事件
     * @return 是否消费了事件
     */
    public boolean keyPressed(KeyEvent event) {
        // Keys go to rows in order, and the first row that consumes the key stops the loop.
        for (UrlEntryWidget entry : entries) {
            if (entry.keyPressed(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符输入事件（转发给输入框）
     *
     * @param event 字符事件
     * @return 是否消费了事件
     */
    public boolean charTyped(CharacterEvent event) {
        for (UrlEntryWidget entry : entries) {
            if (entry.charTyped(event)) {
                return true;
            }
        }
        return false;
    }

    // ==================== 布局 ====================

    /**
     * 根据当前滚动偏移重新布局所有行的位置
     */
    private void layoutEntries() {
        for (int i = 0; i < entries.size(); i++) {
            // Row pitch is 28. Row 2 with offset 10 lands at y + 56 - 10 = y + 46.
            int entryY = y + i * (ENTRY_HEIGHT + ENTRY_GAP) - scrollOffset;
            entries.get(i).setPosition(x, entryY);
        }
    }

    /**
     * 限制滚动偏移范围
     */
    private void clampScroll() {
        int totalHeight = getTotalContentHeight();
        // Example: 5 rows give 136 px of content. With height 100, the maximum scroll is 36, and
        // it never drops below 0 when the content fits.
        int maxScroll = Math.max(0, totalHeight - height);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        int totalHeight = getTotalContentHeight();
        scrollOffset = Math.max(0, totalHeight - height);
        layoutEntries();
    }

    /**
     * 计算总内容高度
     *
     * @return 总高度（px）
     */
    private int getTotalContentHeight() {
        if (entries.isEmpty()) {
            return 0;
        }
        // Gaps sit only between rows: 5 * 28 - 4 = 136, with no trailing gap.
        return entries.size() * (ENTRY_HEIGHT + ENTRY_GAP) - ENTRY_GAP;
    }

    /**
     * 判断点是否在列表区域内
     *
     * @param mouseX 鼠标 X
     * @param mouseY 鼠标 Y
     * @return true 在区域内
     */
    private boolean isInBounds(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + height;
    }

    // ==================== 内部方法 ====================

    private void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    // ==================== Getters ====================

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
