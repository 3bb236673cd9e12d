/*
 * Holds one imgFile string together with two boolean flags.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class UploadImage implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form's identity stable when fields change.
     */
    private static final long serialVersionUID = 1L;
    private String imgFile;
    /**
     * Both flags default to true, so a new instance reads true until a setter clears it; imgFile
     * starts as null.
     */
    private boolean uploadStatus=true;
    private boolean addTag=true;

    public boolean isAddTag() {
        return addTag;
    }

    public void setAddTag(boolean addTag) {
        this.addTag = addTag;
    }

    public String getImgFile() {
        return imgFile;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }

    public boolean isUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(boolean uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
