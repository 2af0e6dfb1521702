/*
 * Draws a 36x16 switch that flips its boolean on click and reports the new value through onChange.
 * On each change the knob slides between the two ends over 200ms while the track colour blends
 * from the off colour to the on colour. Every change records a start time and a start progress.
 * Each render then recomputes progress from the elapsed time, so a toggle that interrupts a
 * running slide continues from the knob's current spot. setValue changes the state without calling
 * onChange.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class BooleanToggleWidget extends AbstractWidget {
    private static final int TRACK_WIDTH = 36;
    private static final int TRACK_HEIGHT = 16;
    /**
     * The drawn knob is KNOB_SIZE+2 = 12px across.
     */
    private static final int KNOB_SIZE = 10;
    private static final int KNOB_MARGIN = 3;
    
    private static final int COLOR_ON = 0xFFA6E3A1;
    private static final int COLOR_OFF = 0xFF45475A;
    
    private boolean value;
    private final Consumer<Boolean> onChange;
    /**
     * Position of the knob and colour blend, from 0 (off) to 1 (on); it is updated only while
     * rendering.
     */
    private float animationProgress = 0f;
    private long animationStartTime = 0;
    private float animationStartProgress = 0f;
    private static final int ANIMATION_DURATION_MS = 200;
    
    public BooleanToggleWidget(int x, int y, boolean initialValue, Consumer<Boolean> onChange) {
        super(x, y, TRACK_WIDTH, TRACK_HEIGHT, Component.empty());
        this.value = initialValue;
        this.onChange = onChange;
        // Starts at rest at the end that matches the value, so nothing animates when the widget
        // first appears.
        this.animationProgress = initialValue ? 1f : 0f;
        this.animationStartProgress = this.animationProgress;
        this.animationStartTime = System.currentTimeMillis();
    }
    
    private static Component buildLabel(boolean value) {
        // The button itself shows just ON/OFF state via the slider position
        return Component.empty();
    }
    
    public boolean getValue() {
        return value;
    }
    
    /**
     * Setting the current value is a no-op and does not restart the slide; onChange is never
     * called from here.
     */
    public void setValue(boolean value) {
        if (this.value != value) {
            this.value = value;
            this.setMessage(buildLabel(value));
            this.animationStartTime = System.currentTimeMillis();
            // Snapshots the last rendered progress, so a reversal midway slides back from where
            // the knob is drawn.
            this.animationStartProgress = this.animationProgress;
        }
    }
    
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        this.value = !this.value;
        this.setMessage(buildLabel(this.value));
        this.animationStartTime = System.currentTimeMillis();
        this.animationStartProgress = this.animationProgress;
        if (this.onChange != null) {
            // Runs after the state and animation are updated, so the listener sees the new value.
            this.onChange.accept(this.value);
        }
    }
    
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Must run before progress is read below, or the frame uses the previous frame's position.
        updateAnimation();
        
        int trackX = this.getX();
        int trackY = this.getY();
        
        int trackColor = interpolateColor(COLOR_OFF, COLOR_ON, this.animationProgress);
        
        // A radius of half the height (8) rounds the track into a pill.
        int radius = TRACK_HEIGHT / 2;
        RoundedRectRenderer.fillRoundedRect(context, trackX, trackY, TRACK_WIDTH, TRACK_HEIGHT, radius, trackColor);
        
        int sliderDiameter = KNOB_SIZE + 2;
        // Knob travel is 36-12-4 = 20px: progress 0 puts it at x+2 and progress 1 at x+22, ending
        // 2px before the right edge.
        int sliderX = trackX + 2 + (int)((TRACK_WIDTH - sliderDiameter - 4) * this.animationProgress);
        int sliderY = trackY + 2;
        RoundedRectRenderer.fillRoundedRect(context, sliderX, sliderY, sliderDiameter, sliderDiameter, sliderDiameter / 2, 0xFFFFFFFF);
    }
    
    private void updateAnimation() {
        long elapsed = System.currentTimeMillis() - this.animationStartTime;
        float targetProgress = this.value ? 1f : 0f;
        // Linear over 200ms, with t capped at 1. Example: 100ms after switching on from 0, t is
        // 0.5 and progress is 0.5. Switching back at that point sets the start to 0.5, and 100ms
        // later progress is 0.25.
        float t = Math.min(1f, elapsed / (float)ANIMATION_DURATION_MS);
        this.animationProgress = this.animationStartProgress + (targetProgress - this.animationStartProgress) * t;
        this.animationProgress = Math.max(0f, Math.min(1f, this.animationProgress));
    }
    
    private int interpolateColor(int color1, int color2, float t) {
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        // Each channel is blended linearly and truncated: t=0 gives color1 and t=1 gives color2.
        // The alpha here stays 0xFF because both colours are opaque.
        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        // The widget's message is always empty, so the default button narration has no label text
        // to read.
        this.defaultButtonNarrationText(builder);
    }
}
