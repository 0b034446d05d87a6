package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** For the editor tests: a photo file, the editor opened on it as the home screen opens it, and what it shows. */
final class EditorPhoto {

    /**
     * Writes the photo as PNG, which is lossless, so the pixels read back equal those set; PNG
     * ignores the quality of 100.
     */
    static File write(Bitmap photo, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static EditorActivity open(File photo) {
        // The extras match what the home screen sends: source "HOME" and the file path.
        Intent intent = new Intent().putExtra("VIEW_TYPE_FROM", "HOME").putExtra("VIEW_TYPE_URL", photo.getPath());
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    static Bitmap shown(EditorActivity editor) {
        // Fails with a ClassCastException if the preview holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iconPreview)).getDrawable()).getBitmap();
    }
}
