/*
 * Edits the list of skin API entries: a hint line, an add button and an ApiListWidget filling the
 * rest of the tab. The widget is built from config.skinApis, and applyToConfig replaces that field
 * with the widget's current list. Clicks are tried on the add button before the list, while keys,
 * typed characters and scrolling go straight to the widget.
 */
package com.ixritor.wskinloader.client.config.screen.tabs;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.widgets.ApiListWidget;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class SkinApiTab {
    private static final int HINT_HEIGHT = 10;
    private static final int BUTTON_WIDTH = 90;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 8;
    private static final int PADDING = 8;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Button addButton;
    private final ApiListWidget apiListWidget;

    public SkinApiTab(int x, int y, int width, int height,
                       ModConfig.ConfigData config, Runnable onDirty) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        int contentX = x + PADDING;
        int contentY = y + PADDING;
        int contentW = width - PADDING * 2;
        int contentH = height - PADDING * 2;

        // The button sits below the 10-pixel hint and a 4-pixel gap. The list starts after the
        // 18-pixel button and an 8-pixel gap, at contentY+40, and takes the remaining content
        // height.
        int buttonY = contentY + HINT_HEIGHT + 4;
        int listY = buttonY + BUTTON_HEIGHT + PADDING;
        int listH = contentH - (listY - contentY);
        // The widget is assigned before the add button is built because the button's click lambda
        // reads it, and Java requires a final field to be definitely assigned before a lambda
        // refers to it by simple name.
        this.apiListWidget = new ApiListWidget(contentX, listY, contentW, listH, config.skinApis, onDirty);

        this.addButton = Button.builder(
                        Component.translatable("wskinloader.config.button.add_api"),
                        btn -> {
                            // Asks the widget for a new entry and marks the config dirty; the
                            // entry reaches the config only when applyToConfig runs.
                            apiListWidget.addEntry();
                            onDirty.run();
                        })
                .bounds(contentX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {

        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.hint.api"),
                x + PADDING, y + PADDING, 0xFFAAAAAA, false);

        addButton.extractRenderState(context, mouseX, mouseY, delta);

        apiListWidget.extractRenderState(context, mouseX, mouseY, delta);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The add button sits outside the list area, so it is checked first and the list only sees
        // clicks it declines.
        if (addButton.mouseClicked(event, doubleClick)) return true;

        return apiListWidget.mouseClicked(event.x(), event.y(), event.button());
    }

    public boolean keyPressed(KeyEvent event) {
        return apiListWidget.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return apiListWidget.charTyped(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return apiListWidget.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    public void applyToConfig(ModConfig.ConfigData config) {
        config.skinApis = apiListWidget.getApis();
    }

    /**
     * Returns the widget's edit boxes as they are; this tab has no text fields of its own.
     */
    public List<EditBox> getEditBoxes() {
        return apiListWidget.getEditBoxes();
    }
}
