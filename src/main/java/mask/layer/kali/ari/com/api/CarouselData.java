package mask.layer.kali.ari.com.api;

/**
 * A post of the "carousel" collection: its title, image path and HTML body.
 */
public class CarouselData {
    /**
     * There are only getters, so the fields are set from this package or by reflection.
     */
    String title;
    String path;
    String htmlContent;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getHtmlContent() {
        return htmlContent;
    }
}
