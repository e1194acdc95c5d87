/*
 * Describes one album folder: its id, display name, item count and the image used as its cover.
 * Equality and hashing depend on id alone, so folders with the same id are treated as one even
 * when their name or count differ.
 */
package com.quarinex.album.model;

public class PhotoFolder {

    public String id;
    public String name;
    public int type;
    public int count;
    public String imageId; // 相册目录首页图片id
    public String imagePath; // 相册目录首页图片地址

    public PhotoFolder() {
    }

    public PhotoFolder(String folderId, String folder, int count, String imageId, String imagePath) {
        this.id = folderId;
        this.name = folder;
        this.count = count;
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "PhotoFolder [folderId=" + id + ", folder=" + name
                + ", count=" + count + ", imageId=" + imageId
                + ", imagePath=" + imagePath
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PhotoFolder other = (PhotoFolder) obj;
        // A null id equals only another null id.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

}
