// Stand-in for Firebase Storage's StorageReference: a path under <dir>/storage whose download URL
// is the local file's file: Uri, or a failure when the file is missing.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                String dir = System.getProperty("cloud.dir");
                File file = new File(new File(dir == null ? "" : dir, "storage"), path);
                if (dir == null || !file.isFile()) {
                    // Firebase Storage fails with a StorageException for a missing object instead.
                    throw new FileNotFoundException("No stored file " + file);
                }
                return Uri.fromFile(file);
            }
        });
    }
}
