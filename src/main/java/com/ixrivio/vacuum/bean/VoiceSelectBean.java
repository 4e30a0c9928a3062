/*
 * One row of the voice language list: the shown name and a selected flag. Nothing here keeps only
 * one row selected, so the list's owner must clear the others.
 */
package com.ixrivio.vacuum.bean;

/**
 * A voice language row and whether it is picked.
 */
public class VoiceSelectBean {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
