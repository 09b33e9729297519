/*
 * Gson-mapped result of a file upload: FileUploadResult is the type argument given to
 * ZenvetiaBaseResult and holds the uploaded file's URL, id, name, size, duration and type, plus a
 * nested ZipImageBean with an image id, URL and pixel size. Each JSON key equals its field name,
 * and the getters and setters only read and write the public fields.
 */
package com.zenvetia.imkitsdk.base.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

public class FileUploadResponse extends ZenvetiaBaseResult<FileUploadResponse.FileUploadResult> {

  public static class FileUploadResult {
    @SerializedName("originalFileUrl")
    public String originalFileUrl;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("fileName")
    public String fileName;
    /**
     * Gson leaves keys missing from the JSON at Java defaults: null for the strings and objects, 0
     * for these ints.
     */
    @SerializedName("fileSize")
    public int fileSize;
    @SerializedName("duration")
    public int duration;
    @SerializedName("fileType")
    public String fileType;
    /**
     * Null when the response has no "zipImage" object.
     */
    @SerializedName("zipImage")
    public ZipImageBean zipImage;

    public String getOriginalFileUrl() {
      return originalFileUrl;
    }

    public void setOriginalFileUrl(String originalFileUrl) {
      this.originalFileUrl = originalFileUrl;
    }

    public String getFileId() {
      return fileId;
    }

    public void setFileId(String fileId) {
      this.fileId = fileId;
    }

    public String getFileName() {
      return fileName;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public String getFileType() {
      return fileType;
    }

    public void setFileType(String fileType) {
      this.fileType = fileType;
    }

    public int getFileSize() {
      return fileSize;
    }

    public void setFileSize(int fileSize) {
      this.fileSize = fileSize;
    }

    public int getDuration() {
      return duration;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public ZipImageBean getZipImage() {
      return zipImage;
    }

    public void setZipImage(ZipImageBean zipImage) {
      this.zipImage = zipImage;
    }

    /**
     * Built by Gson from the "zipImage" object; each of its four keys is optional in the same way
     * as the outer fields.
     */
    public static class ZipImageBean {
      @SerializedName("imageId")
      public String imageId;
      @SerializedName("imageUrl")
      public String imageUrl;
      @SerializedName("imageWidth")
      public int imageWidth;
      @SerializedName("imageHeight")
      public int imageHeight;

      public String getImageId() {
        return imageId;
      }

      public void setImageId(String imageId) {
        this.imageId = imageId;
      }

      public String getImageUrl() {
        return imageUrl;
      }

      public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
      }

      public int getImageWidth() {
        return imageWidth;
      }

      public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
      }

      public int getImageHeight() {
        return imageHeight;
      }

      public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
      }
    }
  }
}
