/*
 * Keeps a receipt's look: header and footer text, background and font colours as strings, and an
 * image File, each with plain accessors.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

import java.io.File;

public class ReceiptDesignerModel implements iCannPayObject {

    private String headerText;
    private String footerText;
    /**
     * Both colours are kept as the text given; nothing here parses or checks their format.
     */
    private String bgColor;
    private String fontColor;
    /**
     * Null until setFile runs; unlike Business, no path getter is derived from it.
     */
    private File file;

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
