package miratra.appflashlight.free.tools.grid;

import android.graphics.Bitmap;

/**
 * One cell of a grid menu: its image and its text.
 */
public class Item {

    private final Bitmap image;
    private final String title;

    public Item(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
