/*
 * Shows the two general toggles, tab-list heads and name-tag labels, inside one card, with an
 * on/off word, a title and a description beside each. The constructor adds the toggles as card
 * children at the card's content origin and 50 pixels below it, and extractRenderState draws the
 * card and lays text out against those same offsets. Toggle changes only call onDirty, and
 * applyToConfig later copies the toggle values into the config. Clicks go to the card; keys, typed
 * characters and scrolling are not handled.
 */
package com.ixritor.wskinloader.client.config.screen.tabs;

import com.ixritor.wskinloader.client.config.ModConfig;
import com.ixritor.wskinloader.client.config.screen.widgets.BooleanToggleWidget;
import com.ixritor.wskinloader.client.config.screen.widgets.MD_Card;
import com.ixritor.wskinloader.client.config.screen.widgets.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class GeneralSettingsTab {
    private final MD_Card card;
    private final BooleanToggleWidget tabHeadsToggle;
    private final BooleanToggleWidget nameTagLabelToggle;

    public GeneralSettingsTab(int x, int y, int width, int height,
                               ModConfig.ConfigData config, Runnable onDirty) {
        // The card is inset 8 pixels on every side, so it is 16 pixels narrower and shorter than
        // the tab.
        int cardX = x + 8;
        int cardY = y + 8;
        int cardW = width - 16;
        int cardH = height - 16;

        this.card = new MD_Card(cardX, cardY, cardW, cardH);

        int contentX = card.getContentX();
        int contentY = card.getContentY();

        tabHeadsToggle = new BooleanToggleWidget(contentX, contentY, config.enableTabListHeads, val -> onDirty.run());
        // The 50-pixel step must match the cy += 50 in extractRenderState, or the second row's
        // text drifts away from its toggle.
        nameTagLabelToggle = new BooleanToggleWidget(contentX, contentY + 50, config.enableNameTagLabel, val -> onDirty.run());

        card.addChild(tabHeadsToggle);
        card.addChild(nameTagLabelToggle);
    }

    /**
     * Text is drawn after the card so it sits on top of it. Each row puts the on/off word 44
     * pixels right of the content start, the title 10 pixels after that word's measured width, and
     * the description 24 pixels lower at the content start.
     */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        card.extractRenderState(context, mouseX, mouseY, delta);

        int cx = card.getContentX();
        int cy = card.getContentY();

        boolean tabHeadsOn = tabHeadsToggle.getValue();
        Component tabHeadsState = tabHeadsOn ?
            Component.translatable("wskinloader.config.toggle.on") : Component.translatable("wskinloader.config.toggle.off");
        // The state word uses the on color only when enabled, otherwise the secondary text color.
        int tabHeadsColor = tabHeadsOn ? Theme.COLOR_ON : Theme.TEXT_SECONDARY;
        context.text(Minecraft.getInstance().font, tabHeadsState, cx + 36 + 8, cy + 4, tabHeadsColor, false);

        int tabHeadsStateW = Minecraft.getInstance().font.width(tabHeadsState);
        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.general.enable_tab_heads"),
                cx + 36 + 8 + tabHeadsStateW + 10, cy + 4, Theme.TEXT_PRIMARY, false);

        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.general.enable_tab_heads.desc"),
                cx, cy + 24, Theme.TEXT_SECONDARY, false);

        cy += 50;
        boolean nameTagOn = nameTagLabelToggle.getValue();
        Component nameTagState = nameTagOn ?
            Component.translatable("wskinloader.config.toggle.on") : Component.translatable("wskinloader.config.toggle.off");
        int nameTagColor = nameTagOn ? Theme.COLOR_ON : Theme.TEXT_SECONDARY;
        context.text(Minecraft.getInstance().font, nameTagState, cx + 36 + 8, cy + 4, nameTagColor, false);

        int nameTagStateW = Minecraft.getInstance().font.width(nameTagState);
        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.general.enable_nametag_label"),
                cx + 36 + 8 + nameTagStateW + 10, cy + 4, Theme.TEXT_PRIMARY, false);

        context.text(Minecraft.getInstance().font,
                Component.translatable("wskinloader.config.general.enable_nametag_label.desc"),
                cx, cy + 24, Theme.TEXT_SECONDARY, false);
    }

    /**
     * Delegates to the card, which holds both toggles as children.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return card.mouseClicked(event, doubleClick);
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * Reads the toggles at call time, so changes reach the config only when the host calls this.
     */
    public void applyToConfig(ModConfig.ConfigData config) {
        config.enableTabListHeads = tabHeadsToggle.getValue();
        config.enableNameTagLabel = nameTagLabelToggle.getValue();
    }
}
