// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 按钮：点击时执行 onPress，画出带文字的方框。
 */
public class Button extends AbstractWidget {
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 20;
    private static final int BORDER_COLOR = 0xFF000000;
    private static final int BG_COLOR = 0xFF4A4A4A;
    private static final int BG_HOVER = 0xFF6C6C8C;
    private static final int BG_INACTIVE = 0xFF2A2A2A;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int TEXT_INACTIVE = 0xFFA0A0A0;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress.onPress(this);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Font font = Minecraft.getInstance().font;
        int bg = !active ? BG_INACTIVE : (isHovered() ? BG_HOVER : BG_COLOR);
        // The button is drawn as flat filled rectangles here, while the game draws it from button
        // sprites.
        context.fill(getX(), getY(), getX() + width, getY() + height, BORDER_COLOR);
        context.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, bg);
        // A label wider than the button gets a negative offset and spills past both edges here,
        // while the game clips it and scrolls it.
        context.text(font, getMessage(), getX() + (width - font.width(getMessage())) / 2,
                getY() + (height - font.lineHeight) / 2 + 1, active ? TEXT_COLOR : TEXT_INACTIVE, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /**
     * 按下按钮时的回调。
     */
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
