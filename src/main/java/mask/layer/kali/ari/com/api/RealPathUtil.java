package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path: a file Uri gives its own path, a content Uri the
 * media store's data column (for a document Uri, that of the image with the document's id).
 */
public class RealPathUtil {

    public static String getRealPathApi19Plus(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // A document id such as "image:42" gives "42". An id without a colon is used whole.
            String[] split = id.split(":");
            return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        }
        // Any Uri that is not a document Uri is resolved as a plain file or content Uri.
        return getRealPathFromURI_API11to18(context, uri);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        return getRealPathFromURI_BelowAPI11(context, uri);
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        // The scheme is compared ignoring case. A Uri with no scheme goes on to the content query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null);
        // The resolver returns null for a provider it cannot reach, and the path is then null.
        if (cursor == null) {
            return null;
        }
        try {
            // No matching row gives null. A provider without the data column throws here, and the
            // cursor is still closed.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
