/*
 * Plain row holder: modeName is the text shown, and open is its switch state. Nothing links one
 * row to another.
 */
package com.ixrivio.vacuum.bean;

/**
 * A repeat day or clean mode row and whether it is on.
 */
public class SelectModeItem {
    private String modeName;
    private boolean open;

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
