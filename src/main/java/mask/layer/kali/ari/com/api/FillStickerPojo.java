/*
 * Holds one pack's fields with plain getters and setters. path has a setter but no getter.
 */
package mask.layer.kali.ari.com.api;

/** One fill or sticker pack of fillJson.json / stickerJson.json: its name, thumbnail, images and whether it is paid. */
public class FillStickerPojo {

    private String name;
    private String path;
    private String thumbnailPath;
    private boolean paid;
    /**
     * setImages keeps the caller's array itself, so later changes to that array show through
     * getImages.
     */
    private String[] images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
