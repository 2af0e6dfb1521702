// Minecraft 客户端替身（stand-in）：游戏本身无处可得，此文件只为让本模组在此构建与运行，依模组的调用写成，并非游戏代码。
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 界面基类：持有子控件，点击交给第一个接受它的子控件并使其获得焦点，
 * 按键与字符交给获得焦点的子控件，Escape 关闭界面。
 */
public class Screen {
    /** GLFW 键码：Escape */
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected final Minecraft minecraft;
    protected final Font font;
    public int width;
    public int height;

    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
    }

    /**
     * 以界面尺寸（重新）初始化：清空子控件后调用 init()。
     */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    /**
     * 界面被替换或关闭时调用。
     */
    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /**
     * 添加只接收输入、不由界面绘制的子控件。
     */
    protected <T extends AbstractWidget> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        renderables.remove(widget);
        children.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        setFocused(null);
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    /**
     * 设置获得焦点的子控件，之前的失去焦点。
     */
    public void setFocused(AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return focused != null && focused.mouseReleased(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is always ignored here. The game's screen passes it to the child under the
        // mouse.
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes the screen here, with no shouldCloseOnEsc check. Tab and the arrow
        // keys never move focus between children, as they do in the game.
        if (event.key() == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    /**
     * 绘制界面上的可绘制子控件。
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // No background is drawn before the widgets here. The game's screen renders its background
        // first.
        for (AbstractWidget renderable : renderables) {
            renderable.extractRenderState(context, mouseX, mouseY, delta);
        }
    }
}
