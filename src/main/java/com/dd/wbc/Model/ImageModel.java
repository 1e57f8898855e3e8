/*
 * Names one media item by its path and its type, both plain strings that stay null until set, with
 * no checks on either.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class ImageModel implements iCannPayObject {

    private String mediaPath;
    private String mediaType;

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
