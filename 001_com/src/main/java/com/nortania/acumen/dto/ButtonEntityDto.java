/*
 * Holds the label text, name, background colour and foreground colour for one button; the
 * constructor sets all four values once, and there are no setters to change them.
 */
package com.nortania.acumen.dto;

import java.awt.Color;

public class ButtonEntityDto {

    private String text;
    private String name;
    private Color backgroundColor;
    private Color color;

    public ButtonEntityDto(String text, String name, Color backgroundColor,Color color) {
        this.text=text;
        this.name=name;
        this.backgroundColor=backgroundColor;
        this.color=color;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getColor() {
        return color;
    }

}
