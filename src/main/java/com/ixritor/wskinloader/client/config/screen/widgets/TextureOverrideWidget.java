package com.ixritor.wskinloader.client.config.screen.widgets;

import com.ixritor.wskinloader.client.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

/**
 * 贴图覆盖行控件
 *
 * 渲染条目：
 * 1. 复选框「使用自定义 API」（使用 Checkbox）
 * 2. API 索引输入框（使用 EditBox，整数 >= -1 验证）
 */
public class TextureOverrideWidget {

    /** 覆盖行总高度：复选框行 + API 索引行 */
    public static final int HEIGHT = 48;

    /** 每行的单元高度（复选框和输入框各占一行） */
    private static final int ROW_HEIGHT = 24;

    /** 标签文字颜色 */
    private static final int LABEL_COLOR = Theme.TEXT_SECONDARY;
    /** 禁用时标签与输入框边框颜色 */
    private static final int LABEL_DISABLED_COLOR = Theme.TEXT_DISABLED;

    /** API 索引输入框宽度 */
    private static final int API_INDEX_FIELD_WIDTH = 60;

    // ==================== 字段 ====================

    private int x;
    private int y;
    private final int width;
    private final String label;
    private final Runnable onChange;

    private final Checkbox useCustomApiCheckbox;
    private final EditBox apiIndexField;
    /**
     * Null means the index text is valid. Only validateApiIndex sets this, so ticking or unticking
     * the checkbox never clears it.
     */
    private String errorMessage = null;

    // ==================== 构造与初始化 ====================

    /**
     * 创建贴图覆盖行
     *
     * @param x           左侧 X 坐标
     * @param y           顶部 Y 坐标
     * @param width       可用宽度
     * @param label       标签（如 "皮肤覆盖"）
     * @param initialData 初始数据（可为 null）
     * @param onChange    变更回调
     */
    public TextureOverrideWidget(int x, int y, int width,
                                 String label,
                                 ModConfig.TextureOverride initialData,
                                 Runnable onChange) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.label = label;
        this.onChange = onChange;

        Minecraft client = Minecraft.getInstance();

        // 提取初始值
        boolean initUseCustomApi = (initialData != null) && initialData.useCustomApi;
        // Missing initial data falls back to index -1, which matches the hint text shown in an
        // empty field.
        int initApiIndex = (initialData != null) ? initialData.apiIndex : -1;

        // ---- Checkbox：启用自定义 API ----
        useCustomApiCheckbox = Checkbox.builder(
                Component.literal("使用自定义 API"),
                client.font
        ).pos(x, y + 2)
        .selected(initUseCustomApi)
        .onValueChange((cb, checked) -> {
            if (onChange != null) {
                onChange.run();
            }
        })
        .build();

        // ---- EditBox：API 索引 ----
        int labelWidth = client.font.width("API 索引: ");
        // The field starts after the measured label, which includes a trailing space, plus a 4 px
        // gap. The label drawn in render has no trailing space, so a little extra room remains.
        int fieldX = x + labelWidth + 4;
        // Second row: for y = 100 the field sits at 126, and a 20 px box fits inside the 24 px
        // row.
        int fieldY = y + ROW_HEIGHT + 2;
        apiIndexField = new EditBox(
                client.font,
                fieldX, fieldY,
                API_INDEX_FIELD_WIDTH, 20,
                Component.literal("")
        );
        // Six characters caps input at "-99999" to "999999", so parseInt never overflows here.
        apiIndexField.setMaxLength(6);
        apiIndexField.setHint(Component.literal("-1"));
        apiIndexField.setValue(String.valueOf(initApiIndex));

        // Validate before notifying so a listener that reads getErrorMessage sees the state for
        // the new text.
        apiIndexField.setResponder(text -> {
            validateApiIndex(text);
            if (onChange != null) {
                onChange.run();
            }
        });

        // 初始化验证
        validateApiIndex(String.valueOf(initApiIndex));
    }

    /**
     * 验证 API 索引输入
     *
     * @param text 输入的文本
     */
    private void validateApiIndex(String text) {
        // isBlank also catches whitespace-only text such as "  ".
        if (text == null || text.isBlank()) {
            errorMessage = "API 索引不能为空";
            return;
        }
        try {
            // Trimming here matches getData, so " 3 " is both valid and saved as 3.
            int val = Integer.parseInt(text.trim());
            if (val < -1) {
                errorMessage = "API 索引必须 >= -1";
            } else {
                errorMessage = null;
            }
        } catch (NumberFormatException e) {
            errorMessage = "API 索引必须为整数";
        }
    }

    // ==================== Getters ====================

    /**
     * 获取当前配置的数据（无法解析的索引回退为 -1）
     *
     * @return TextureOverride 对象
     */
    public ModConfig.TextureOverride getData() {
        ModConfig.TextureOverride data = new ModConfig.TextureOverride();
        data.useCustomApi = useCustomApiCheckbox.selected();
        try {
            // Only unparsable text falls back to -1. Values below -1, such as "-5", are returned
            // as typed, so callers need getErrorMessage to tell them apart.
            data.apiIndex = Integer.parseInt(apiIndexField.getValue().trim());
        } catch (NumberFormatException e) {
            data.apiIndex = -1;
        }
        return data;
    }

    /**
     * 获取验证错误消息（null 表示无错误）
     *
     * @return 错误描述或 null
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    // ==================== 渲染 ====================

    /**
     * 渲染贴图覆盖行
     *
     * @param context    图形上下文
     * @param mouseX     鼠标 X
     * @param mouseY     鼠标 Y
     * @param delta      渲染增量
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Minecraft client = Minecraft.getInstance();

        // Read once so the label, background, border and error tip all agree within one frame.
        boolean useCustomApi = useCustomApiCheckbox.selected();

        // 渲染复选框
        useCustomApiCheckbox.extractRenderState(context, mouseX, mouseY, delta);

        // 渲染 API 索引标签（未启用「使用自定义 API」时以禁用色显示）
        int labelY = y + ROW_HEIGHT + (ROW_HEIGHT / 2 - 4);
        int labelColor = useCustomApi ? LABEL_COLOR : LABEL_DISABLED_COLOR;
        context.text(client.font,
                Component.literal("API 索引:"),
                x, labelY, labelColor, false);

        // 渲染输入框背景
        int fx = apiIndexField.getX();
        int fy = apiIndexField.getY();
        int fw = apiIndexField.getWidth();
        int fh = apiIndexField.getHeight();

        int bgColor = useCustomApi ? Theme.BG_INPUT : Theme.BG_DISABLED;
        context.fill(fx - 1, fy - 1, fx + fw + 1, fy + fh + 1, bgColor);

        // The disabled colour takes priority, so a validation error neither tints the border nor
        // shows its message while the checkbox is off.
        int borderColor = !useCustomApi ? LABEL_DISABLED_COLOR
                : (errorMessage != null ? Theme.BORDER_ERROR : Theme.BORDER);
        Theme.drawBorder(context, fx - 1, fy - 1, fw + 2, fh + 2, borderColor);

        // 渲染输入框内容
        apiIndexField.extractRenderState(context, mouseX, mouseY, delta);

        // 渲染验证错误提示
        if (errorMessage != null && useCustomApi) {
            // The error text starts 6 px right of the field's border, on the same baseline as the
            // label.
            int errX = fx + fw + 6;
            context.text(client.font,
                    Component.literal("⚠ " + errorMessage),
                    errX, labelY, Theme.TEXT_ERROR, false);
        }
    }

    // ==================== 输入事件 ====================

    /**
     * 点击事件（仅转发给复选框）
     *
     * @param mouseX 鼠标 X
     * @param mouseY 鼠标 Y
     * @param button 鼠标按钮
     * @return 是否消费了事件
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks reach only the checkbox. This class forwards no clicks, keys or characters to the
        // index field, and keyPressed and charTyped always return false.
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY,
                new MouseButtonInfo(button, 0));
        if (useCustomApiCheckbox.mouseClicked(event, false)) return true;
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
        return false;
    }

    /**
     * 键盘按下事件
     *
     * @param event 键盘事件
     * @return 是否消费了事件
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    /**
     * 字符输入事件
     *
     * @param event 字符事件
     * @return 是否消费了事件
     */
    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    // ==================== 位置与布局 ====================

    /**
     * 设置位置（用于滚动定位）
     *
     * @param x 左侧 X
     * @param y 顶部 Y
     */
    public void setPosition(int x, int y) {
        // Children are shifted by the delta, not re-laid out, so their offsets from the
        // constructor (checkbox +2, field after the label) are kept.
        int dx = x - this.x;
        int dy = y - this.y;
        this.x = x;
        this.y = y;

        useCustomApiCheckbox.setX(useCustomApiCheckbox.getX() + dx);
        useCustomApiCheckbox.setY(useCustomApiCheckbox.getY() + dy);
        apiIndexField.setX(apiIndexField.getX() + dx);
        apiIndexField.setY(apiIndexField.getY() + dy);
    }

    /**
     * 获取左侧 X
     *
     * @return X
     */
    public int getX() { return x; }

    /**
     * 获取顶部 Y
     *
     * @return Y
     */
    public int getY() { return y; }

    /**
     * 获取宽度
     *
     * @return 宽度
     */
    public int getWidth() { return width; }

    /**
     * 获取总高度
     *
     * @return HEIGHT
     */
    public int getHeight() { return HEIGHT; }

    /**
     * 获取 API 索引输入框
     *
     * @return EditBox 引用
     */
    public EditBox getApiIndexField() { return apiIndexField; }
}
