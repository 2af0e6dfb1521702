// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 复选框：点击切换选中状态并通知 onValueChange；画出方框、勾选标记与右侧文字。
 */
public class Checkbox extends AbstractWidget {
    private static final int BOX_SIZE = 17;
    private static final int LABEL_GAP = 4;
    private static final int BORDER_COLOR = 0xFFA0A0A0;
    private static final int BORDER_HOVER = 0xFFFFFFFF;
    private static final int BOX_BG = 0xFF000000;
    private static final int TICK_COLOR = 0xFF55FF55;
    private static final int LABEL_COLOR = 0xFFE0E0E0;

    private boolean selected;
    private final OnValueChange onValueChange;

    private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, BOX_SIZE, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        selected = !selected;
        if (onValueChange != null) {
            onValueChange.onValueChange(this, selected);
        }
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Font font = Minecraft.getInstance().font;
        int x = getX();
        int y = getY();
        // The box and tick are flat filled rectangles in this stub, while the game draws them from
        // checkbox sprites.
        context.fill(x, y, x + BOX_SIZE, y + BOX_SIZE, isHovered() ? BORDER_HOVER : BORDER_COLOR);
        context.fill(x + 1, y + 1, x + BOX_SIZE - 1, y + BOX_SIZE - 1, BOX_BG);
        if (selected) {
            context.fill(x + 4, y + 4, x + BOX_SIZE - 4, y + BOX_SIZE - 4, TICK_COLOR);
        }
        context.text(font, getMessage(), x + BOX_SIZE + LABEL_GAP, y + (BOX_SIZE - font.lineHeight) / 2 + 1,
                LABEL_COLOR, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /**
     * 选中状态改变时的回调。
     */
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;
        private boolean selected;
        private OnValueChange onValueChange;

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            int width = BOX_SIZE + LABEL_GAP + font.width(message);
            return new Checkbox(x, y, width, message, selected, onValueChange);
        }
    }
}
