/*
 * Builds one editable card for a single API entry: an alias text box, a URL text box below it, and
 * a square delete button, all placed at offsets from a movable top-left corner. Typing in either
 * box fires the change callback with a new ApiConfig read from both boxes. The delete button runs
 * the delete callback. The owner moves the card with setPosition, draws it with extractRenderState
 * and forwards mouse events. keyPressed and charTyped never consume events; the two boxes are
 * exposed through getters for the owner's focus handling.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import com.ixritor.wskinloader.client.config.ModConfig;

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
 * API entry widget - Single row containing alias field, URL field and delete button.
 * Layout: [Alias:][EditBox][X]
 *         [URL EditBox------][!]
 * Total height: 56px (including padding)
 */
@SuppressWarnings("removal")
public class ApiEntryWidget {
    
    // Constants
    public static final int HEIGHT = 56; // Total height including padding
    private static final int DELETE_BTN_SIZE = 16;
    private static final int FIELD_GAP = 4;
    /**
     * Height of each text box. The alias box spans y+8 to y+30 and the URL box spans y+32 to y+54,
     * which leaves 2px inside the 56px card.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int PADDING = 8;
    
    // Colors
    private static final int CARD_BG = 0xFF404040;
    /**
     * Drawn as four 1px lines along the card's outer edge.
     */
    private static final int CARD_BORDER = 0xFF000000;
    
    /**
     * Not final because setPosition moves the card and all its children; width stays fixed for the
     * card's lifetime.
     */
    private int x;
    private int y;
    private final int width;
    
    private final EditBox aliasField;
    private final EditBox urlField;
    private final Button deleteButton;
    
    /**
     * Both callbacks may be null and are checked before use.
     */
    private final Runnable onDelete;
    private final Consumer<ModConfig.ApiConfig> onChange;
    
    public ApiEntryWidget(int x, int y, int width, String initialUrl, String initialAlias,
                          Runnable onDelete, Consumer<ModConfig.ApiConfig> onChange) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.onDelete = onDelete;
        this.onChange = onChange;
        
        Minecraft client = Minecraft.getInstance();
        
        // The alias box starts 50px right of the padding, leaving room for the label. Example:
        // width 300 gives 300-16-4-60-16 = 204, so the box spans x+58 to x+262, ending before the
        // delete button at x+276.
        int aliasFieldWidth = width - DELETE_BTN_SIZE - FIELD_GAP - 60 - PADDING * 2;
        aliasField = new EditBox(client.font, 
            x + 50 + PADDING, y + PADDING, 
            aliasFieldWidth, ROW_HEIGHT, 
            Component.literal(""));
        aliasField.setMaxLength(32);
        aliasField.setHint(Component.literal("显示别名"));
        // A null or empty alias leaves the box blank so its hint text shows.
        if (initialAlias != null && !initialAlias.isEmpty()) {
            aliasField.setValue(initialAlias);
        }
        // The responder is attached after the initial value is set, so filling the box here does
        // not fire onChange.
        aliasField.setResponder(text -> notifyChange());
        
        // Example: width 300 gives 264, so the box spans x+8 to x+272.
        int urlFieldWidth = width - DELETE_BTN_SIZE - FIELD_GAP - PADDING * 2;
        urlField = new EditBox(client.font, 
            x + PADDING, y + ROW_HEIGHT + 2 + PADDING, 
            urlFieldWidth, ROW_HEIGHT, 
            Component.literal(""));
        urlField.setMaxLength(512);
        urlField.setHint(Component.literal("包含 %name% 作为玩家名占位符"));
        if (initialUrl != null && !initialUrl.isEmpty()) {
            urlField.setValue(initialUrl);
        }
        urlField.setResponder(text -> notifyChange());
        
        // Right-aligns the button with an 8px margin: width 300 puts it at x+276.
        int deleteBtnX = x + width - DELETE_BTN_SIZE - PADDING;
        deleteButton = Button.builder(Component.literal("✕"), btn -> {
            if (onDelete != null) onDelete.run();
        }).bounds(deleteBtnX, y + PADDING, DELETE_BTN_SIZE, DELETE_BTN_SIZE).build();
    }
    
    /**
     * Must repeat the constructor's child offsets exactly, or the children drift from the card
     * background when the list scrolls.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        
        aliasField.setPosition(x + 50 + PADDING, y + PADDING);
        
        urlField.setPosition(x + PADDING, y + ROW_HEIGHT + 2 + PADDING);
        
        int deleteBtnX = x + width - DELETE_BTN_SIZE - PADDING;
        deleteButton.setPosition(deleteBtnX, y + PADDING);
    }
    
    /**
     * Gets the current API configuration.
     * @return ApiConfig with current values
     */
    public ModConfig.ApiConfig getApiConfig() {
        // Builds a new snapshot on each call with URL first, then alias; later edits do not change
        // a returned config.
        return new ModConfig.ApiConfig(urlField.getValue(), aliasField.getValue());
    }
    
    /**
     * Gets the current URL value.
     * @return The current URL value
     */
    public String getUrl() {
        return urlField.getValue();
    }
    
    /**
     * Gets the current alias value.
     * @return The alias text
     */
    public String getAlias() {
        return aliasField.getValue();
    }
    
    /**
     * Checks if the URL input is non-empty but lacks the %name% placeholder.
     */
    public boolean hasWarning() {
        String url = urlField.getValue();
        return !url.isEmpty() && !url.contains("%name%");
    }
    
    
    /**
     * Draw order matters: background, border, label, boxes, button, then the warning marker on top
     * of the URL box.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        Minecraft client = Minecraft.getInstance();
        
        // Draw card background
        context.fill(x, y, x + width, y + HEIGHT, CARD_BG);
        // Card border
        context.fill(x, y, x + width, y + 1, CARD_BORDER);
        context.fill(x, y + HEIGHT - 1, x + width, y + HEIGHT, CARD_BORDER);
        context.fill(x, y, x + 1, y + HEIGHT, CARD_BORDER);
        context.fill(x + width - 1, y, x + width, y + HEIGHT, CARD_BORDER);
        
        // Draw alias label
        context.text(client.font, Component.literal("别名:"), 
            x + PADDING, y + PADDING + 7, 0xFFFFFFFF, false);
        
        aliasField.extractRenderState(context, mouseX, mouseY, delta);
        urlField.extractRenderState(context, mouseX, mouseY, delta);
        
        deleteButton.extractRenderState(context, mouseX, mouseY, delta);
        
        if (hasWarning()) {
            // With width 300 the marker sits at x+264, inside the right end of the URL box. It
            // sits at y+41, level with that box's text row.
            int warnX = x + width - DELETE_BTN_SIZE - 20;
            int warnY = y + ROW_HEIGHT + 2 + 7 + PADDING; // Align with URL field center
            context.text(client.font, Component.literal("⚠"),
                          warnX, warnY, 0xFFFFFF00, false);
        }
    }
    
    /**
     * Only the delete button is hit-tested here. On a hit, both boxes lose focus and the click is
     * reported as consumed; the boxes themselves are not given the click.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0));
        if (deleteButton.mouseClicked(event, false)) {
            aliasField.setFocused(false);
            urlField.setFocused(false);
            return true;
        }
        return false;
    }
    
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button, 0));
        // Only the delete button receives the release.
        return deleteButton.mouseReleased(event);
    }
    
    public boolean keyPressed(KeyEvent event) {
        return false;
    }
    
    public boolean charTyped(CharacterEvent event) {
        return false;
    }
    
    /**
     * Sends a freshly built config, so listeners always see both boxes' current text.
     */
    private void notifyChange() {
        if (onChange != null) {
            onChange.accept(getApiConfig());
        }
    }
    
    
    /**
     * ApiListWidget reads this to skip drawing cards that lie outside its visible area.
     */
    public int getY() {
        return y;
    }
    
    /**
     * Returns the live box rather than a copy.
     */
    public EditBox getAliasField() {
        return aliasField;
    }
    
    public EditBox getUrlField() {
        return urlField;
    }
}
