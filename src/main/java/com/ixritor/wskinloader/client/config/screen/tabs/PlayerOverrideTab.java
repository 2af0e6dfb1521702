/*
 * Edits the per-player override list: a hint line, an add button that reveals a name field with a
 * confirm button, and a PlayerOverrideListWidget below them. The name field's row is always
 * reserved in the layout, so the list does not move when the field appears. Confirming passes the
 * trimmed name to the list widget, which decides whether to accept it and supplies any error text
 * shown under the field. Input the add controls don't take falls through to the list widget, and
 * applyToConfig copies the widget's override list into the config.
 */
package com.ixritor.wskinloader.client.config.screen.tabs;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.SkinPreviewScreen;
import com.ixritor.wskinloader.client.config.screen.widgets.PlayerOverrideListWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class PlayerOverrideTab {
    private static final int HINT_HEIGHT = 10;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 8;
    private static final int INPUT_WIDTH = 160;
    private static final int CONFIRM_WIDTH = 60;
    private static final int INPUT_GAP = 4;
    private static final int PADDING = 8;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Button addButton;
    private final PlayerOverrideListWidget listWidget;
    private final EditBox nameInput;
    private final Button confirmButton;
    private boolean inputVisible = false;
    private final Runnable onDirty;

    /**
     * Rows stack from contentY: the hint (10), a 4-pixel gap, the add button (18), another 4-pixel
     * gap, then the name row at contentY+36 and the list at contentY+62. For height 300, contentH
     * is 284 and the list gets 284-62 = 222 pixels.
     */
    public PlayerOverrideTab(int x, int y, int width, int height,
            ModConfig.ConfigData config, Runnable onDirty) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onDirty = onDirty;

        int contentX = x + PADDING;
        int contentY = y + PADDING;
        int contentW = width - PADDING * 2;
        int contentH = height - PADDING * 2;

        this.addButton = Button.builder(
                Component.translatable("wskinloader.config.button.add_player"),
                btn -> showInput())
                .bounds(contentX, contentY + HINT_HEIGHT + 4, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();

        int inputRowY = contentY + HINT_HEIGHT + 4 + BUTTON_HEIGHT + 4;
        this.nameInput = new EditBox(
                Minecraft.getInstance().font,
                contentX, inputRowY, INPUT_WIDTH, BUTTON_HEIGHT,
                Component.translatable("wskinloader.config.button.add_player"));
        // Starts hidden and unfocused; showInput and hideInput toggle it together with the confirm
        // button.
        this.nameInput.setMaxLength(64);
        this.nameInput.setVisible(false);
        this.nameInput.setFocused(false);

        this.confirmButton = Button.builder(
                Component.translatable("wskinloader.config.button.confirm"),
                btn -> confirmAdd())
                .bounds(contentX + INPUT_WIDTH + INPUT_GAP, inputRowY, CONFIRM_WIDTH, BUTTON_HEIGHT)
                .build();
        confirmButton.visible = false;

        int listY = inputRowY + BUTTON_HEIGHT + PADDING;
        int listH = contentH - (listY - contentY);
        // The widget receives config.playerOverrides and a preview callback; its result is read
        // back by applyToConfig.
        this.listWidget = new PlayerOverrideListWidget(contentX, listY, contentW, listH, config.playerOverrides, onDirty, this::showPlayerPreview);
    }

    /**
     * Previews by name only: the UUID and skin arguments are both null, unlike the cache tab's
     * preview.
     */
    private void showPlayerPreview(String playerName) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            SkinPreviewScreen previewScreen =
                new SkinPreviewScreen(
                    mc.screen, playerName, null, null);
            mc.setScreen(previewScreen);
        }
    }

    /**
     * Clears any text left from an earlier attempt each time the field is shown.
     */
    private void showInput() {
        inputVisible = true;
        nameInput.setVisible(true);
        nameInput.setFocused(true);
        nameInput.setValue("");
        confirmButton.visible = true;
    }

    private void hideInput() {
        inputVisible = false;
        nameInput.setVisible(false);
        nameInput.setFocused(false);
        confirmButton.visible = false;
    }

    /**
     * The field stays open when addPlayer returns false, so extractRenderState can show the
     * widget's error message under it; only success marks the config dirty and closes the field.
     */
    private void confirmAdd() {
        String name = nameInput.getValue().trim();
        if (listWidget.addPlayer(name)) {
            onDirty.run();
            hideInput();
        }
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {

        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.hint.player_override"),
                x + PADDING, y + PADDING, 0xFFAAAAAA, false);

        addButton.extractRenderState(context, mouseX, mouseY, delta);
        listWidget.extractRenderState(context, mouseX, mouseY, delta);

        // A black rectangle one pixel larger on each side is filled before the field to give it a
        // border; drawing the field first would hide it under the fill.
        if (inputVisible) {
            int fx = nameInput.getX();
            int fy = nameInput.getY();
            int fw = nameInput.getWidth();
            int fh = nameInput.getHeight();
            context.fill(fx - 1, fy - 1, fx + fw + 1, fy + fh + 1, 0xFF000000);
            nameInput.extractRenderState(context, mouseX, mouseY, delta);
            confirmButton.extractRenderState(context, mouseX, mouseY, delta);

            String err = listWidget.getErrorMessage();
            if (err != null) {
                context.text(Minecraft.getInstance().font,
                        Component.literal(err),
                        fx, fy + fh + 3, 0xFFFF5555, false);
            }
        }
    }

    /**
     * The add button is tested first, and the confirm button and field only while visible, so
     * hidden widgets take no clicks. Anything left goes to the list widget as raw coordinates and
     * a button index.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {

        if (addButton.mouseClicked(event, doubleClick))
            return true;

        if (inputVisible) {
            if (confirmButton.mouseClicked(event, doubleClick))
                return true;
            if (nameInput.mouseClicked(event, doubleClick))
                return true;
        }

        return listWidget.mouseClicked(event.x(), event.y(), event.button());
    }

    /**
     * Enter and Escape are consumed only while the field is open; otherwise, and for every other
     * key, the list widget decides.
     */
    public boolean keyPressed(KeyEvent event) {
        if (inputVisible && event.key() == 257) { // GLFW_KEY_ENTER
            confirmAdd();
            return true;
        }
        if (inputVisible && event.key() == 256) { // GLFW_KEY_ESCAPE
            hideInput();
            return true;
        }
        return listWidget.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return listWidget.charTyped(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return listWidget.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    public void applyToConfig(ModConfig.ConfigData config) {
        config.playerOverrides = listWidget.getOverrides();
    }

    /**
     * Returns a new list on each call, with the name field first and then the list widget's boxes.
     */
    public List<EditBox> getEditBoxes() {
        List<EditBox> boxes = new ArrayList<>();
        boxes.add(nameInput);
        boxes.addAll(listWidget.getEditBoxes());
        return boxes;
    }
}
