/*
 * Edits the mod config through a TabPanel of four tab contents, each built with the shared config
 * object and a markDirty callback. Nothing is written until Save: the panel applies every tab into
 * the config, the file is written, and the parent screen returns. Cancel and Escape only return.
 * The panel sees mouse and key input first. When it consumes a click or key press, syncEditBoxes
 * registers the active tab's edit boxes as screen children and passes focus on, so the inherited
 * Screen handling can route clicks and typing to them. The panel is built once per screen
 * instance, so a second init(), such as on returning from the preview, keeps the tabs and the
 * dirty state.
 */
package com.ixritor.wskinloader.client.config.screen;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.tabs.CapeApiTab;
import com.ixritor.wskinloader.client.config.screen.tabs.GeneralAndCacheTab;
import com.ixritor.wskinloader.client.config.screen.tabs.PlayerOverrideTab;
import com.ixritor.wskinloader.client.config.screen.tabs.SkinApiTab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 模组配置界面
 *
 * 标题 + 标签页面板（常规与缓存、皮肤 API、披风 API、玩家覆盖）+ 保存/取消按钮。
 * 输入事件先交给 TabPanel，再由界面自身处理（按钮、焦点控件、Escape）。
 * 当前标签页的输入框注册为界面子控件（不由界面绘制），以便点击获得焦点并接收输入。
 */
public class ModConfigScreen extends Screen {

    private static final int TITLE_Y = 8;
    /**
     * The panel fills the strip between header and footer. On a 360-high screen it starts at y 24
     * and is 360 - 24 - 30 = 306 high.
     */
    private static final int HEADER_HEIGHT = 24;
    private static final int FOOTER_HEIGHT = 30;
    private static final int BUTTON_WIDTH = 80;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 8;
    private static final int TITLE_COLOR = 0xFFFFFFFF;

    private final Screen parent;
    private final ModConfig.ConfigData config;
    private TabPanel tabPanel;
    private Button saveButton;
    /**
     * True once any tab has reported a change; the Save button is enabled only while this holds.
     */
    private boolean dirty = false;

    /** 已注册为界面子控件的输入框（当前标签页的） */
    private final List<EditBox> registeredEditBoxes = new ArrayList<>();

    public ModConfigScreen(Screen parent) {
        super(Component.translatable("wskinloader.config.title"));
        this.parent = parent;
        // This is the object ModConfig.get() returns, not a copy. It is handed to every tab and
        // written by save().
        this.config = ModConfig.get();
    }

    @Override
    protected void init() {
        // 从预览界面返回时保留各标签页及未保存的修改
        if (tabPanel == null) {
            createTabs();
        }

        // Centres the buttons vertically in the footer. On a 640×360 screen buttonY = 360 - 30 +
        // (30 - 20) / 2 = 335. The pair sits either side of x 320 with a 4-pixel half gap: Save
        // spans 236..316 and Cancel spans 324..404.
        int buttonY = height - FOOTER_HEIGHT + (FOOTER_HEIGHT - BUTTON_HEIGHT) / 2;
        saveButton = addRenderableWidget(Button.builder(
                Component.translatable("wskinloader.config.button.save"),
                btn -> save())
                .bounds(width / 2 - BUTTON_WIDTH - BUTTON_GAP / 2, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
        // init() builds a new button each time, so its enabled state is restored from dirty rather
        // than starting fresh.
        saveButton.active = dirty;
        addRenderableWidget(Button.builder(
                Component.translatable("wskinloader.config.button.cancel"),
                btn -> onClose())
                .bounds(width / 2 + BUTTON_GAP / 2, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());

        // Emptying the list makes syncEditBoxes see a difference, so it adds the current tab's
        // boxes as children again.
        registeredEditBoxes.clear();
        syncEditBoxes();
    }

    private void createTabs() {
        // Tab contents get the panel's content column and the same top and height, all taken from
        // the screen size at the first init.
        int panelHeight = height - HEADER_HEIGHT - FOOTER_HEIGHT;
        tabPanel = new TabPanel(0, HEADER_HEIGHT, width, panelHeight);
        int contentX = tabPanel.getContentX();
        int contentWidth = tabPanel.getContentWidth();

        tabPanel.addTab(Component.translatable("wskinloader.config.tab.general"),
                new GeneralAndCacheTab(contentX, HEADER_HEIGHT, contentWidth, panelHeight, config, this::markDirty));
        tabPanel.addTab(Component.translatable("wskinloader.config.tab.skin_apis"),
                new SkinApiTab(contentX, HEADER_HEIGHT, contentWidth, panelHeight, config, this::markDirty));
        tabPanel.addTab(Component.translatable("wskinloader.config.tab.cape_apis"),
                new CapeApiTab(contentX, HEADER_HEIGHT, contentWidth, panelHeight, config, this::markDirty));
        tabPanel.addTab(Component.translatable("wskinloader.config.tab.player_overrides"),
                new PlayerOverrideTab(contentX, HEADER_HEIGHT, contentWidth, panelHeight, config, this::markDirty));

        // 列表载入初始条目时会触发 onDirty：界面以未修改状态打开
        dirty = false;
    }

    /**
     * Tabs call this on any change. saveButton is still null while createTabs runs inside the
     * first init, so at that point only the flag is set, and init copies it to the button
     * afterwards.
     */
    private void markDirty() {
        dirty = true;
        if (saveButton != null) {
            saveButton.active = true;
        }
    }

    private void save() {
        // Every tab is applied, not just the visible one, so edits made in tabs not currently
        // shown are kept.
        tabPanel.applyAllToConfig(config);
        ModConfig.save();
        // With a null parent this leaves no screen open.
        minecraft.setScreen(parent);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    /**
     * 当前标签页的输入框
     */
    private List<EditBox> getActiveEditBoxes() {
        // The general tab has no text fields, so it, like any other content type, gets an empty
        // list.
        Object content = tabPanel.getActiveTab().content;
        if (content instanceof SkinApiTab) {
            return ((SkinApiTab) content).getEditBoxes();
        } else if (content instanceof CapeApiTab) {
            return ((CapeApiTab) content).getEditBoxes();
        } else if (content instanceof PlayerOverrideTab) {
            return ((PlayerOverrideTab) content).getEditBoxes();
        }
        return List.of();
    }

    /**
     * 让注册的输入框跟随当前标签页（切换标签、增删条目后），
     * 并把标签页自行聚焦的输入框设为界面的焦点控件。
     */
    private void syncEditBoxes() {
        List<EditBox> boxes = getActiveEditBoxes();
        // List.equals compares element by element. The children are swapped only when the boxes or
        // their order changed, for example after a tab switch or after adding or deleting an
        // entry.
        if (!boxes.equals(registeredEditBoxes)) {
            registeredEditBoxes.forEach(this::removeWidget);
            registeredEditBoxes.clear();
            registeredEditBoxes.addAll(boxes);
            registeredEditBoxes.forEach(this::addWidget);
        }
        // A tab may focus one of its boxes itself, such as a new entry's field. Making that box
        // the screen's focused child lets inherited key and character handling reach it. Only the
        // first such box is taken.
        for (EditBox box : registeredEditBoxes) {
            if (box.isFocused() && getFocused() != box) {
                setFocused(box);
                break;
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A consumed click may have switched tab or added or removed entries, so the registered
        // boxes are resynced. Unconsumed clicks go through super to the buttons and the registered
        // boxes.
        if (tabPanel.mouseClicked(event, doubleClick)) {
            syncEditBoxes();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (tabPanel.keyPressed(event)) {
            syncEditBoxes();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Typing does not change which boxes exist, so no resync happens here or on scroll.
        if (tabPanel.charTyped(event)) {
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (tabPanel.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Title first, then the panel, then super. super draws only the widgets added with
        // addRenderableWidget, which are the two buttons, so boxes registered with addWidget are
        // drawn once, by their own tab.
        context.centeredText(font, title, width / 2, TITLE_Y, TITLE_COLOR);
        tabPanel.extractRenderState(context, mouseX, mouseY, delta);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }
}
