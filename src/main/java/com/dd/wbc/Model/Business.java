/*
 * Holds a business profile as four strings plus the logo as a File, and derives the logo's URL
 * from that file's path.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

import java.io.File;

public class Business implements iCannPayObject {

    private String businessName;
    private String businessDescription;
    private String businessAddress;
    private String businessPhonenNumber;
    /**
     * Shared by setFile, getFile and getBusinessLogoUrl; replacing it changes what the next
     * getBusinessLogoUrl call returns.
     */
    private File file;

    /**
     * The logo goes to the server as a file, so its local path stands for it until the profile is
     * fetched again.
     */
    public String getBusinessLogoUrl() {
        // With no file the URL is null; a file made from a relative path is resolved against the
        // process's working directory, so a plain logo.jpg becomes a full path under it.
        return file == null ? null : file.getAbsolutePath();
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhonenNumber() {
        return businessPhonenNumber;
    }

    public void setBusinessPhonenNumber(String businessPhonenNumber) {
        this.businessPhonenNumber = businessPhonenNumber;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
