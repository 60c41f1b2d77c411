/* Stand-in for the file-caching helper library: keeps one serializable object per file name in the app's cache
 * folder, written with Java serialization. */
package com.kosalgeek.android.caching;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Each write replaces the file's object; the object must be Serializable.
 */
public class FileCacher<T> {
    private final File file;

    public FileCacher(Context context, String fileName) {
        file = new File(context.getCacheDir(), fileName);
    }

    public boolean hasCache() {
        return file.exists();
    }

    /**
     * @throws IOException when there is no cache or it cannot be read
     */
    @SuppressWarnings("unchecked")
    public T readCache() throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        }
    }

    public void writeCache(T object) throws IOException {
        // Written aside and renamed, so a reader on another thread never sees half a file.
        File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(part))) {
            out.writeObject(object);
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("Cannot write " + file);
        }
    }

    /**
     * Deletes the file; nothing happens when there is none.
     */
    public void clearCache() throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
