/*
 * Lays out a vertical column of equal-height tab buttons on the left of a fixed rectangle and
 * shows the selected tab's content to its right, inside a padded, scissored area. Tabs hold
 * untyped content objects, and instanceof checks route calls to them. Render, key, character and
 * scroll calls go to the active tab; clicks go there only after a hit test on the tab bar. Config
 * writes go to every tab in list order. The active index is the only selection state; it starts at
 * 0 and tabs can only be added, never removed.
 */
package com.ixritor.wskinloader.client.config.screen;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.tabs.CapeApiTab;
import com.ixritor.wskinloader.client.config.screen.tabs.GeneralAndCacheTab;
import com.ixritor.wskinloader.client.config.screen.tabs.GeneralSettingsTab;
import com.ixritor.wskinloader.client.config.screen.tabs.PlayerOverrideTab;
import com.ixritor.wskinloader.client.config.screen.tabs.SkinApiTab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * 标签页面板，2级垂直层级结构
 *
 * L0: 标签栏区域（左侧）+ 内容区域容器（右侧）
 * L1: 标签按钮列表（顶层标签栏）
 * L2: 当前选中标签的内容区域（通过scissor裁剪）
 *
 * 支持鼠标/键盘事件转发到当前激活的子标签页
 */
public class TabPanel {

    /** 标签栏宽度（像素） */
    public static final int TAB_BAR_WIDTH = 80;

    /** 标签按钮高度（像素） */
    public static final int TAB_BUTTON_HEIGHT = 26;

    /** 内容区域内边距 */
    private static final int CONTENT_PADDING = 8;

    /** 颜色常量 */
    private static final int BG_COLOR = 0xC0101010;
    /**
     * The three tab colours are picked per button each frame: active wins over hover, and hover
     * wins over inactive.
     */
    private static final int TAB_ACTIVE_BG = 0xFF404040;
    private static final int TAB_INACTIVE_BG = 0xFF202020;
    private static final int TAB_HOVER_BG = 0xFF303030;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    /** 面板位置与尺寸 */
    private final int x, y, width, height;

    /** 标签列表 */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Only switchTab changes this, and it checks the range, so the index stays valid once a tab
     * exists. With no tabs it stays 0, which is why every reader checks isEmpty first.
     */
    private int activeTabIndex = 0;
    /**
     * Tab under the pointer from the last render pass, or -1; it only chooses the hover colour and
     * plays no part in clicks.
     */
    private int hoveredTabIndex = -1;
    /**
     * Previous hover result; hoveredTabIndex is written only when the new hit-test result differs
     * from this.
     */
    private int lastHoveredIndex = -1;

    /**
     * 标签数据结构
     */
    public static class Tab {
        public final Component label;
        /**
         * Only five content types are drawn and receive events; any other object, or null, is kept
         * and shown as a button but otherwise ignored.
         */
        public final Object content; // 内容对象（各标签页实例）

        public Tab(Component label, Object content) {
            this.label = label;
            this.content = content;
        }
    }

    public TabPanel(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * 添加标签
     */
    public void addTab(Component label, Object content) {
        // Tabs take indices in the order added, which is also their top-to-bottom order in the
        // bar; duplicate labels are allowed and each gets its own button.
        tabs.add(new Tab(label, content));
    }

    /**
     * 切换到指定标签
     */
    public void switchTab(int index) {
        // Out-of-range indices, including every index when no tabs exist, are ignored, and the
        // current tab stays active.
        if (index >= 0 && index < tabs.size()) {
            this.activeTabIndex = index;
        }
    }

    /**
     * 获取当前激活标签索引
     */
    public int getActiveTabIndex() {
        return activeTabIndex;
    }

    /**
     * 获取当前激活标签
     */
    public Tab getActiveTab() {
        // Returns null when no tabs exist; otherwise the index is in range because switchTab
        // validates it and tabs are never removed.
        return tabs.isEmpty() ? null : tabs.get(activeTabIndex);
    }

    /**
     * 获取内容区域 X 坐标
     */
    public int getContentX() {
        return x + TAB_BAR_WIDTH;
    }

    /**
     * 获取内容区域宽度
     */
    public int getContentWidth() {
        // A 400-pixel panel leaves 400 - 80 = 320; a panel narrower than the bar gives a negative
        // width.
        return width - TAB_BAR_WIDTH;
    }

    /**
     * 获取标签按钮 Y 坐标（从上到下，按顺序排列）
     */
    private int getTabButtonY(int index) {
        // Buttons stack from the panel top with no gaps, so index 2 starts at y + 52. Buttons past
        // the panel height still get positions below it.
        return y + index * TAB_BUTTON_HEIGHT;
    }

    /**
     * 获取标签按钮高度
     */
    private int getTabButtonHeight(int index) {
        // 所有标签按钮高度相同
        return TAB_BUTTON_HEIGHT;
    }

    /**
     * 提取渲染状态
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // With no tabs nothing is drawn, not even the content background, and
        // tabs.get(activeTabIndex) further down is never reached.
        if (tabs.isEmpty()) return;

        Font font = Minecraft.getInstance().font;

        // 更新 hovered 状态
        int newHoveredIndex = -1;
        // The hit test mirrors the button layout: x in [x, x + 80) and y in [tabY, tabY + 26). A
        // pointer below the last button leaves the result at -1.
        if (mouseX >= x && mouseX < x + TAB_BAR_WIDTH) {
            for (int i = 0; i < tabs.size(); i++) {
                int tabY = y + i * TAB_BUTTON_HEIGHT;
                if (mouseY >= tabY && mouseY < tabY + TAB_BUTTON_HEIGHT) {
                    newHoveredIndex = i;
                    break;
                }
            }
        }
        if (newHoveredIndex != lastHoveredIndex) {
            hoveredTabIndex = newHoveredIndex;
            lastHoveredIndex = newHoveredIndex;
        }

        // 渲染标签栏
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            int tabY = y + i * TAB_BUTTON_HEIGHT;

            boolean isActive = (i == activeTabIndex);
            // The active tab keeps its own colour even under the pointer, so hover shading only
            // appears on other tabs.
            boolean isHovered = (i == hoveredTabIndex) && !isActive;

            int bgColor;
            if (isActive) {
                bgColor = TAB_ACTIVE_BG;
            } else if (isHovered) {
                bgColor = TAB_HOVER_BG;
            } else {
                bgColor = TAB_INACTIVE_BG;
            }

            context.fill(x, tabY, x + TAB_BAR_WIDTH, tabY + TAB_BUTTON_HEIGHT, bgColor);

            // 渲染标签文字（居中）
            String labelText = tab.label.getString();
            int textWidth = font.width(labelText);
            // Centres the label horizontally: a 40-pixel label starts at x + 20. Labels wider than
            // 80 get a negative offset and start left of the bar.
            int textX = x + (TAB_BAR_WIDTH - textWidth) / 2;
            // Integer centring: with a line height of 9 the text sits (26 - 9) / 2 = 8 pixels
            // below the button top.
            int textY = tabY + (TAB_BUTTON_HEIGHT - font.lineHeight) / 2;
            context.text(font, tab.label, textX, textY, TEXT_COLOR, false);
        }

        // 渲染内容区域背景
        int contentX = x + TAB_BAR_WIDTH;
        int contentWidth = width - TAB_BAR_WIDTH;
        // The background covers the whole content column, padding included; only the drawing below
        // is inset.
        context.fill(contentX, y, contentX + contentWidth, y + height, BG_COLOR);

        // 裁剪内容区域并渲染当前标签内容
        context.enableScissor(
            contentX + CONTENT_PADDING,
            y + CONTENT_PADDING,
            contentX + contentWidth - CONTENT_PADDING,
            y + height - CONTENT_PADDING
        );

        // 渲染当前激活标签的内容
        Tab activeTab = tabs.get(activeTabIndex);
        // The tab's extractRenderState receives only the mouse and delta, so each tab draws at the
        // bounds it was built with, and the scissor above clips anything outside the inset area. A
        // 400 x 300 panel gives a 304 x 284 area at (x + 88, y + 8).
        renderTabContent(context, activeTab.content, contentX + CONTENT_PADDING, y + CONTENT_PADDING,
            contentWidth - CONTENT_PADDING * 2, height - CONTENT_PADDING * 2, mouseX, mouseY, delta);

        // Must follow the content render so that drawing after this panel is not clipped to the
        // content area.
        context.disableScissor();
    }

    /**
     * 根据内容类型调用对应的渲染方法
     */
    private void renderTabContent(GuiGraphicsExtractor context, Object content, int contentX, int contentY,
                                 int contentWidth, int contentHeight, int mouseX, int mouseY, float delta) {
        // Null content draws nothing, leaving only the background.
        if (content == null) return;

        if (content instanceof GeneralAndCacheTab) {
            ((GeneralAndCacheTab) content).extractRenderState(context, mouseX, mouseY, delta);
        } else if (content instanceof GeneralSettingsTab) {
            ((GeneralSettingsTab) content).extractRenderState(context, mouseX, mouseY, delta);
        } else if (content instanceof SkinApiTab) {
            ((SkinApiTab) content).extractRenderState(context, mouseX, mouseY, delta);
        } else if (content instanceof CapeApiTab) {
            ((CapeApiTab) content).extractRenderState(context, mouseX, mouseY, delta);
        } else if (content instanceof PlayerOverrideTab) {
            ((PlayerOverrideTab) content).extractRenderState(context, mouseX, mouseY, delta);
        }
        // 其他类型的内容暂不渲染
    }

    /**
     * 将所有子标签页的数据应用到配置对象
     */
    public void applyAllToConfig(ModConfig.ConfigData config) {
        // Every tab writes, inactive ones included. If two tabs set the same field, the later tab
        // in the list wins.
        for (Tab tab : tabs) {
            Object content = tab.content;
            if (content instanceof GeneralAndCacheTab) {
                ((GeneralAndCacheTab) content).applyToConfig(config);
            } else if (content instanceof GeneralSettingsTab) {
                ((GeneralSettingsTab) content).applyToConfig(config);
            } else if (content instanceof SkinApiTab) {
                ((SkinApiTab) content).applyToConfig(config);
            } else if (content instanceof CapeApiTab) {
                ((CapeApiTab) content).applyToConfig(config);
            } else if (content instanceof PlayerOverrideTab) {
                ((PlayerOverrideTab) content).applyToConfig(config);
            }
        }
    }

    // ==================== 事件转发 ====================

    /**
     * 鼠标点击事件 -- 优先处理标签切换，再转发给当前激活子标签
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // 先检查标签栏点击
        if (mouseX >= x && mouseX < x + TAB_BAR_WIDTH) {
            for (int i = 0; i < tabs.size(); i++) {
                int tabY = getTabButtonY(i);
                int tabHeight = getTabButtonHeight(i);
                // A click in the bar column but below the last button matches no tab and falls
                // through to the active tab.
                if (mouseY >= tabY && mouseY < tabY + tabHeight) {
                    // The click is consumed even when the tab is already active, so content never
                    // sees clicks on the bar.
                    switchTab(i);
                    return true;
                }
            }
        }

        // 转发给当前激活标签
        return forwardMouseClicked(event, doubleClick);
    }

    private boolean forwardMouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // With no tabs, or with content of another type, this returns false so the caller can pass
        // the click on.
        if (tabs.isEmpty()) return false;
        Object content = tabs.get(activeTabIndex).content;
        if (content instanceof GeneralAndCacheTab) {
            return ((GeneralAndCacheTab) content).mouseClicked(event, doubleClick);
        } else if (content instanceof GeneralSettingsTab) {
            return ((GeneralSettingsTab) content).mouseClicked(event, doubleClick);
        } else if (content instanceof SkinApiTab) {
            return ((SkinApiTab) content).mouseClicked(event, doubleClick);
        } else if (content instanceof CapeApiTab) {
            return ((CapeApiTab) content).mouseClicked(event, doubleClick);
        } else if (content instanceof PlayerOverrideTab) {
            return ((PlayerOverrideTab) content).mouseClicked(event, doubleClick);
        }
        return false;
    }

    /**
     * 键盘按下事件 -- 转发给当前激活子标签
     */
    public boolean keyPressed(KeyEvent event) {
        // Keys go only to the active tab; false tells the caller the event was not used.
        if (tabs.isEmpty()) return false;
        Object content = tabs.get(activeTabIndex).content;
        if (content instanceof GeneralAndCacheTab) {
            return ((GeneralAndCacheTab) content).keyPressed(event);
        } else if (content instanceof GeneralSettingsTab) {
            return ((GeneralSettingsTab) content).keyPressed(event);
        } else if (content instanceof SkinApiTab) {
            return ((SkinApiTab) content).keyPressed(event);
        } else if (content instanceof CapeApiTab) {
            return ((CapeApiTab) content).keyPressed(event);
        } else if (content instanceof PlayerOverrideTab) {
            return ((PlayerOverrideTab) content).keyPressed(event);
        }
        return false;
    }

    /**
     * 字符输入事件 -- 转发给当前激活子标签
     */
    public boolean charTyped(CharacterEvent event) {
        if (tabs.isEmpty()) return false;
        Object content = tabs.get(activeTabIndex).content;
        if (content instanceof GeneralAndCacheTab) {
            return ((GeneralAndCacheTab) content).charTyped(event);
        } else if (content instanceof GeneralSettingsTab) {
            return ((GeneralSettingsTab) content).charTyped(event);
        } else if (content instanceof SkinApiTab) {
            return ((SkinApiTab) content).charTyped(event);
        } else if (content instanceof CapeApiTab) {
            return ((CapeApiTab) content).charTyped(event);
        } else if (content instanceof PlayerOverrideTab) {
            return ((PlayerOverrideTab) content).charTyped(event);
        }
        return false;
    }

    /**
     * 鼠标滚动事件 -- 转发给当前激活子标签（如果支持）
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // No position check is made here; the active tab decides whether the pointer is over
        // something it scrolls.
        if (tabs.isEmpty()) return false;
        Object content = tabs.get(activeTabIndex).content;
        if (content instanceof GeneralAndCacheTab) {
            return ((GeneralAndCacheTab) content).mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        } else if (content instanceof GeneralSettingsTab) {
            return ((GeneralSettingsTab) content).mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        } else if (content instanceof SkinApiTab) {
            return ((SkinApiTab) content).mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        } else if (content instanceof CapeApiTab) {
            return ((CapeApiTab) content).mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        } else if (content instanceof PlayerOverrideTab) {
            return ((PlayerOverrideTab) content).mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // 其他类型不处理滚动
        return false;
    }
}
