/*
 * Defines three button styles, each pairing an ARGB fill for the resting state with one for the
 * hovered state.
 */
package com.ixritor.wskinloader.client.config.screen.widgets;

public enum ButtonType {
    PRIMARY(0xFFCBA6F7, 0xFFD4BBFF),
    NORMAL(0xFF313244, 0xFF45475A),
    DELETE(0xFFF38BA8, 0xFFFF9FB3);
    
    public final int normalColor;
    public final int hoverColor;
    
    ButtonType(int normalColor, int hoverColor) {
        this.normalColor = normalColor;
        this.hoverColor = hoverColor;
    }
}
