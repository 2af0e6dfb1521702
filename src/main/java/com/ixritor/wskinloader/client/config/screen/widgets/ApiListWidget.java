package com.ixritor.wskinloader.client.config.screen.widgets;

import com.ixritor.wskinloader.client.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/**
 * API list widget - Contains multiple ApiEntryWidget with scrolling support.
 */
public class ApiListWidget {
    
    // Constants
    private static final int ENTRY_HEIGHT = ApiEntryWidget.HEIGHT;
    /**
     * Each entry takes 56 + 6 = 62px of scroll height, except that the last entry has no trailing
     * gap.
     */
    private static final int ENTRY_GAP = 6;
    /**
     * One wheel notch moves the list 12px.
     */
    private static final int SCROLL_SPEED = 12;
    
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    
    private final Runnable onChanged;
    
    private final List<ApiEntryWidget> entries = new ArrayList<>();
    private int scrollOffset = 0;
    
    /**
     * Constructor.
     * @param x X position
     * @param y Y position
     * @param width List width
     * @param height List visible height
     * @param initialApis Initial API configurations
     * @param onChanged Callback when API list changes
     */
    public ApiListWidget(int x, int y, int width, int height, 
                         List<ModConfig.ApiConfig> initialApis, Runnable onChanged) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onChanged = onChanged;
        
        // A null list leaves the widget empty. Otherwise onChanged runs once for every initial
        // entry, because addEntry notifies.
        if (initialApis != null) {
            for (ModConfig.ApiConfig api : initialApis) {
                addEntry(api.url, api.alias);
            }
            // Start at the top of the list (adding an entry scrolls to the bottom)
            scrollOffset = 0;
            layoutEntries();
        }
    }
    
    /**
     * Adds a new API entry with an empty URL and the default alias.
     */
    public void addEntry() {
        addEntry("", "自定义");
    }
    
    /**
     * Adds a new API entry with initial values.
     * @param initialUrl Initial URL value (can be null)
     * @param initialAlias Initial alias value (can be null)
     */
    public void addEntry(String initialUrl, String initialAlias) {
        // Use final array to allow lambda access
        ApiEntryWidget[] ref = new ApiEntryWidget[1];
        // The delete callback looks up the entry's index when clicked rather than when created,
        // because removing an earlier entry shifts the later indices.
        ref[0] = new ApiEntryWidget(x, y, width, initialUrl, initialAlias, 
            () -> removeEntry(entries.indexOf(ref[0])),
            api -> notifyChanged());
        entries.add(ref[0]);
        // scrollToBottom lays the entries out again after changing the offset, so the new entry
        // ends up in view.
        layoutEntries();
        scrollToBottom();
        notifyChanged();
    }
    
    /**
     * Removes an API entry at the specified index.
     * @param index Index of entry to remove
     */
    public void removeEntry(int index) {
        // Indices out of range are ignored, including -1 from indexOf when the entry has already
        // been removed.
        if (index < 0 || index >= entries.size()) return;
        entries.remove(index);
        // The scroll is clamped before layout so that removing entries near the end does not leave
        // empty space below the last one.
        clampScroll();
        layoutEntries();
        notifyChanged();
    }
    
    /**
     * Gets all API configurations from entries.
     * @return List of ApiConfig
     */
    public List<ModConfig.ApiConfig> getApis() {
        List<ModConfig.ApiConfig> apis = new ArrayList<>();
        for (ApiEntryWidget entry : entries) {
            apis.add(entry.getApiConfig());
        }
        return apis;
    }
    
    /**
     * Gets the number of entries.
     */
    public int getEntryCount() {
        return entries.size();
    }
    
    /**
     * Gets all edit boxes for focus management.
     */
    public List<EditBox> getEditBoxes() {
        List<EditBox> boxes = new ArrayList<>();
        for (ApiEntryWidget entry : entries) {
            boxes.add(entry.getAliasField());
            boxes.add(entry.getUrlField());
        }
        return boxes;
    }
    
    /**
     * Renders the API list.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The scissor clips entries that are only partly inside the viewport.
        context.enableScissor(x, y, x + width, y + height);
        
        for (ApiEntryWidget entry : entries) {
            int entryY = entry.getY();
            // Entries wholly above or below the viewport are skipped; partial ones are drawn and
            // clipped.
            if (entryY + ENTRY_HEIGHT > y && entryY < y + height) {
                entry.extractRenderState(context, mouseX, mouseY, delta);
            }
        }
        
        context.disableScissor();
    }
    
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks outside the viewport are ignored so that hidden entries' delete buttons cannot be
        // hit. Releases are not bounds-checked.
        if (!isInBounds(mouseX, mouseY)) return false;
        for (ApiEntryWidget entry : entries) {
            if (entry.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (ApiEntryWidget entry : entries) {
            if (entry.mouseReleased(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!isInBounds(mouseX, mouseY)) return false;
        // A positive verticalAmount (wheel up) lowers the offset and moves the content down.
        scrollOffset -= (int)(verticalAmount * SCROLL_SPEED);
        clampScroll();
        layoutEntries();
        return true;
    }
    
    public boolean keyPressed(KeyEvent event) {
        for (ApiEntryWidget entry : entries) {
            if (entry.keyPressed(event)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean charTyped(CharacterEvent event) {
        for (ApiEntryWidget entry : entries) {
            if (entry.charTyped(event)) {
                return true;
            }
        }
        return false;
    }
    
    
    private void layoutEntries() {
        for (int i = 0; i < entries.size(); i++) {
            // For example, with y=40 and scrollOffset=10, entry 2 is placed at 40 + 2*62 - 10 =
            // 154.
            int entryY = y + i * (ENTRY_HEIGHT + ENTRY_GAP) - scrollOffset;
            entries.get(i).setPosition(x, entryY);
        }
    }
    
    private void clampScroll() {
        int totalHeight = getTotalContentHeight();
        // With 3 entries the content is 3*62-6 = 180px, so a height of 120 gives a maxScroll of
        // 60. Content shorter than the viewport gives 0.
        int maxScroll = Math.max(0, totalHeight - height);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }
    
    private void scrollToBottom() {
        int totalHeight = getTotalContentHeight();
        scrollOffset = Math.max(0, totalHeight - height);
        layoutEntries();
    }
    
    private int getTotalContentHeight() {
        if (entries.isEmpty()) return 0;
        return entries.size() * (ENTRY_HEIGHT + ENTRY_GAP) - ENTRY_GAP;
    }
    
    private boolean isInBounds(double mouseX, double mouseY) {
        // The bounds are half-open: the right and bottom edges are outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
    
    private void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
