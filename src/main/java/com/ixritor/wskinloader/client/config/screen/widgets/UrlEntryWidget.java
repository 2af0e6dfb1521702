package com.ixritor.wskinloader.client.config.screen.widgets;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

/**
 * URL 输入框控件
 *
 * 单个 URL 行 = EditBox（URL 输入）+ "✕" 删除按钮 + 校验提示
 *
 * - URL 输入框占据绝大部分宽度
 * - 删除按钮正方形在右侧
 * - 校验状态指示器（✓/⚠）在左侧
 */
public class UrlEntryWidget {

    /** 单行高度 */
    public static final int HEIGHT = 24;

    /** 删除按钮尺寸（正方形） */
    private static final int DELETE_BTN_SIZE = 18;

    /** 状态指示器宽度 */
    private static final int WARNING_WIDTH = 14;

    /** 内部间距 */
    private static final int GAP = 2;

    /** 警告图标颜色 */
    private static final int WARNING_COLOR = Theme.TEXT_WARNING;

    // ==================== 字段 ====================

    private int x;
    private int y;
    private int width;

    private final EditBox textField;
    private final Button deleteButton;

    /**
     * True when the text lacks %name%. It only picks the indicator icon and never blocks getUrl.
     */
    private boolean hasWarning = false;

    // ==================== 构造与初始化 ====================

    /**
     * 创建 URL 输入行
     *
     * @param x          左侧 X 坐标
     * @param y          顶部 Y 坐标
     * @param width      可用宽度
     * @param initialUrl 初始 URL（null 创建空行）
     * @param onDelete   删除回调
     * @param onChange   文本变更回调（内容修改时触发）
     */
    public UrlEntryWidget(int x, int y, int width, String initialUrl,
                          Runnable onDelete, Consumer<String> onChange) {
        this.x = x;
        this.y = y;
        this.width = width;

        Minecraft client = Minecraft.getInstance();

        // Layout is indicator 14 | gap 2 | field | gap 2 | delete 18. For width 300, the field
        // sits at x + 16 with width 264, and the delete button at x + 282.
        int deleteBtnX = x + width - DELETE_BTN_SIZE;
        // Vertical centring: the button at (24 - 18) / 2 = 3, the field at (24 - 20) / 2 = 2.
        int deleteBtnY = y + (HEIGHT - DELETE_BTN_SIZE) / 2;

        int fieldX = x + WARNING_WIDTH + GAP;
        int fieldWidth = width - WARNING_WIDTH - GAP - DELETE_BTN_SIZE - GAP;
        int fieldY = y + (HEIGHT - 20) / 2;

        // URL 输入框
        textField = new EditBox(
                client.font,
                fieldX, fieldY,
                fieldWidth, 20,
                Component.literal("")
        );
        textField.setMaxLength(512);
        textField.setHint(Component.literal("包含 %name% 作为玩家名占位符"));
        // Null or empty leaves the field empty so the placeholder hint is shown.
        if (initialUrl != null && !initialUrl.isEmpty()) {
            textField.setValue(initialUrl);
        }
        // Validate before onChange so the warning flag already matches the text the listener
        // receives.
        textField.setResponder(text -> {
            validateUrl(text);
            if (onChange != null) {
                onChange.accept(text);
            }
        });

        // 初始验证
        validateUrl(initialUrl != null ? initialUrl : "");

        // 删除按钮（✕）
        deleteButton = Button.builder(
                Component.literal("✕"),
                btn -> {
                    if (onDelete != null) onDelete.run();
                }
        )
        .bounds(deleteBtnX, deleteBtnY, DELETE_BTN_SIZE, DELETE_BTN_SIZE)
        .build();
    }

    // ==================== 核心逻辑 ====================

    /**
     * 验证 URL 是否包含 %name% 占位符
     *
     * @param url 待验证的 URL
     */
    private void validateUrl(String url) {
        // Only checks that the placeholder is present, not URL syntax. An empty string warns.
        hasWarning = (url == null) || !url.contains("%name%");
    }

    // ==================== Getters ====================

    /**
     * @return 当前输入的 URL
     */
    public String getUrl() {
        return textField.getValue();
    }

    // ==================== 位置 ====================

    /**
     * 设置新位置（用于滚动定位）
     *
     * @param x       左侧 X
     * @param y       顶部 Y
     */
    public void setPosition(int x, int y) {
        // Moving by the delta keeps the indicator, field and button offsets set in the
        // constructor.
        int dx = x - this.x;
        int dy = y - this.y;

        this.x = x;
        this.y = y;

        textField.setX(textField.getX() + dx);
        textField.setY(textField.getY() + dy);
        deleteButton.setX(deleteButton.getX() + dx);
        deleteButton.setY(deleteButton.getY() + dy);
    }

    // ==================== 渲染 ====================

    /**
     * 渲染 URL 输入行
     *
     * @param context    图形上下文
     * @param mouseX     鼠标 X
     * @param mouseY     鼠标 Y
     * @param delta      渲染增量
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // 行背景（悬停高亮）
        boolean hovered = mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + HEIGHT;
        if (hovered) {
            context.fill(x, y, x + width, y + HEIGHT, Theme.BG_HOVER);
        }

        int fx = textField.getX();
        int fy = textField.getY();
        int fw = textField.getWidth();
        int fh = textField.getHeight();

        // 输入框背景
        context.fill(fx - 1, fy - 1, fx + fw + 1, fy + fh + 1, Theme.BG_INPUT);

        // 输入框边框（聚焦时主色，失焦时灰色）
        boolean fieldFocused = textField.isFocused();
        int borderColor = fieldFocused ? Theme.BORDER_ACTIVE : Theme.BORDER;
        // Four 1 px strips drawn over the background fill. Order matters: background, then border,
        // then the field itself on top.
        context.fill(fx - 1, fy - 1, fx + fw + 1, fy, borderColor);
        context.fill(fx - 1, fy + fh, fx + fw + 1, fy + fh + 1, borderColor);
        context.fill(fx - 1, fy - 1, fx, fy + fh + 1, borderColor);
        context.fill(fx + fw, fy - 1, fx + fw + 1, fy + fh + 1, borderColor);

        // 输入框内容
        textField.extractRenderState(context, mouseX, mouseY, delta);

        // 删除按钮
        deleteButton.extractRenderState(context, mouseX, mouseY, delta);

        // 左侧状态指示器
        int iconY = y + (HEIGHT - 8) / 2;
        if (hasWarning) {
            context.text(Minecraft.getInstance().font, Component.literal("⚠"),
                    x + 2, iconY, WARNING_COLOR, false);
        } else {
            context.text(Minecraft.getInstance().font, Component.literal("✓"),
                    x + 2, iconY, Theme.TEXT_SUCCESS, false);
        }
    }

    // ==================== 输入事件 ====================

    /**
     * 鼠标点击事件
     *
     * @param mouseX 鼠标 X
     * @param mouseY 鼠标 Y
     * @param button 鼠标按钮
     * @return 是否消费了事件
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY,
                new MouseButtonInfo(button, 0));
        // The delete button gets the click first. The field sees it only if the button did not
        // consume it.
        if (deleteButton.mouseClicked(event, false)) {
            return true;
        }
        return textField.mouseClicked(event, false);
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
        return false;
    }

    /**
     * 键盘按下事件（转发给输入框）
     *
     * @param event 键盘事件
     * @return 是否消费了事件
     */
    public boolean keyPressed(KeyEvent event) {
        return textField.keyPressed(event);
    }

    /**
     * 字符输入事件（转发给输入框）
     *
     * @param event 字符事件
     * @return 是否消费了事件
     */
    public boolean charTyped(CharacterEvent event) {
        return textField.charTyped(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Always false so the enclosing list handles wheel scrolling.
        return false;
    }

    // ==================== 访问器 ====================

    /**
     * 获取 URL 输入框
     *
     * @return EditBox 引用
     */
    public EditBox getTextField() {
        return textField;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
}
