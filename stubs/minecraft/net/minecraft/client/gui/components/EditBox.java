// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 单行文本输入框：可见且获得焦点时接受字符与编辑键，值每次改变都通知 responder。
 */
public class EditBox extends AbstractWidget {
    /** GLFW 键码 */
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int KEY_HOME = 268;
    private static final int KEY_END = 269;

    private static final int TEXT_INSET = 4;
    private static final int CURSOR_BLINK_MS = 500;
    private static final int BORDER_COLOR = 0xFFA0A0A0;
    private static final int BORDER_FOCUSED = 0xFFFFFFFF;
    private static final int BG_COLOR = 0xFF000000;
    private static final int TEXT_COLOR = 0xFFE0E0E0;
    private static final int HINT_COLOR = 0xFF707070;
    private static final int CURSOR_COLOR = 0xFFD0D0D0;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    /** 框内显示的第一个字符 */
    private int displayPos;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String limited = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = limited.length();
        changeValue(limited);
    }

    private void changeValue(String newValue) {
        boolean changed = !newValue.equals(value);
        value = newValue;
        if (changed && responder != null) {
            responder.accept(newValue);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!visible || !isFocused()) {
            return false;
        }
        // Only the single cursor moves, and Shift, Ctrl and Alt are ignored. So there is no
        // selection, select-all, clipboard or word-by-word movement, all of which the game's edit
        // box handles.
        switch (event.key()) {
            case KEY_BACKSPACE -> {
                if (cursorPos > 0) {
                    cursorPos--;
                    changeValue(value.substring(0, cursorPos) + value.substring(cursorPos + 1));
                }
            }
            case KEY_DELETE -> {
                if (cursorPos < value.length()) {
                    changeValue(value.substring(0, cursorPos) + value.substring(cursorPos + 1));
                }
            }
            case KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case KEY_HOME -> cursorPos = 0;
            case KEY_END -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * 在光标处插入一个可打印字符（超出最大长度时不插入）。
     */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!visible || !isFocused()) {
            return false;
        }
        int codepoint = event.codepoint();
        if (Character.isISOControl(codepoint) || codepoint == '§') {
            return false;
        }
        String typed = Character.toString(codepoint);
        if (value.length() + typed.length() <= maxLength) {
            String newValue = value.substring(0, cursorPos) + typed + value.substring(cursorPos);
            cursorPos += typed.length();
            changeValue(newValue);
        }
        return true;
    }

    /**
     * 点击获得焦点，并把光标放到点击处的字符前。
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setFocused(true);
        double clickX = event.x() - getX() - TEXT_INSET;
        int pos = displayPos;
        while (pos < value.length() && font.width(value.substring(displayPos, pos + 1)) <= clickX) {
            pos++;
        }
        cursorPos = pos;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        int x = getX();
        int y = getY();
        context.fill(x, y, x + width, y + height, isFocused() ? BORDER_FOCUSED : BORDER_COLOR);
        context.fill(x + 1, y + 1, x + width - 1, y + height - 1, BG_COLOR);

        int innerWidth = width - TEXT_INSET * 2;
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > innerWidth) {
            displayPos++;
        }
        String shown = value.substring(displayPos);
        while (font.width(shown) > innerWidth) {
            shown = shown.substring(0, shown.length() - 1);
        }

        int textX = x + TEXT_INSET;
        int textY = y + (height - 8) / 2;
        if (value.isEmpty() && hint != null) {
            context.text(font, hint, textX, textY, HINT_COLOR, false);
        } else {
            context.text(font, Component.literal(shown), textX, textY, TEXT_COLOR, false);
        }
        if (isFocused() && System.currentTimeMillis() / CURSOR_BLINK_MS % 2 == 0) {
            int cursorX = textX + font.width(value.substring(displayPos, cursorPos));
            context.fill(cursorX, textY - 1, cursorX + 1, textY + font.lineHeight, CURSOR_COLOR);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
