/*
 * Writes files and byte arrays into the device's public media storage. The save methods launch
 * task objects, chosen by variant, on the instance's scope, and cancelPending cancels that scope.
 * findExistingUri and createMediaUri use MediaStore rows keyed by relative path and display name
 * on API 29 and above. Below that, they use plain file URIs in a directory that
 * createPublicDirectory validates and creates. saveToGallery chains these steps: an optional
 * lookup of an existing entry, creation of a new one, a chunked copy from a local file, a
 * media-scanner broadcast and a result map.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Saves files and byte arrays into public media storage from coroutines on its own scope.
 * variant picks the task classes: 0 selects the image variants, any other value the alternate
 * ones.
 */
public final class MediaSaver extends ContextFileSaver {
    /**
     * 0 selects ImageSaveTask, FilesSaveTask and BytesSaveTask; any other value selects
     * VideoSaveTask, FilesSaveTaskAlt and BytesSaveTaskAlt.
     */
    public final int variant;
    /**
     * Every save task is launched on this scope, and cancelPending passes this same scope to
     * CoroutineUtils.cancelScope.
     */
    public final TaskScope scope;

    public MediaSaver(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Both branches build the scope the same way, so variant only affects which tasks are
        // launched later.
        switch (variant) {
            case 1: {
                this.scope = CoroutineUtils.createScope(ScopeContexts.defaultContext);
                break;
            }
            default: {
                this.scope = CoroutineUtils.createScope(ScopeContexts.defaultContext);
                break;
            }
        }
    }

    /**
     * Resolves a public storage directory for a relative path. A first segment that names a
     * known standard directory is used as the base; otherwise the MIME type picks it.
     */
    public static File createPublicDirectory(String androidRelativePath, String mimeType) throws IOException {
        // Only the MIME prefix matters here: image, video and audio map to Pictures, Movies and
        // Music, and anything else, including a null type, falls back to Downloads.
        String defaultDirectory;
        if (mimeType != null && mimeType.startsWith("image/")) {
            defaultDirectory = Environment.DIRECTORY_PICTURES;
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            defaultDirectory = Environment.DIRECTORY_MOVIES;
        } else if (mimeType != null && mimeType.startsWith("audio/")) {
            defaultDirectory = Environment.DIRECTORY_MUSIC;
        } else {
            defaultDirectory = Environment.DIRECTORY_DOWNLOADS;
        }

        // Whitespace is trimmed and backslashes become slashes first, so a path written as a\b is
        // checked and split as a/b.
        String normalized = StringExtensions.trim(androidRelativePath).replace('\\', '/');
        // Rejects absolute paths: a leading slash, or a drive prefix such as C: matched at the
        // start.
        if (normalized.startsWith("/") || Pattern.compile("^[A-Za-z]:").matcher(normalized).find()) {
            Requirements.require("androidRelativePath must be relative");
            return null;
        } else {
            // Trailing slashes are dropped, so Pictures/ becomes Pictures; an empty input stays
            // empty and selects the default directory below.
            String trimmedPath = StringExtensions.stripTrailing(normalized, '/');
            if (trimmedPath.length() == 0) {
                trimmedPath = "";
            } else {
                List<String> split = StringExtensions.split(trimmedPath, new String[]{"/"});
                boolean unsafe = false;
                if (!split.isEmpty()) {
                    for (String segment : split) {
                        // An empty segment (as in a//b), a . or a .. makes the whole path
                        // rejected, since these could collapse the path or climb out of the base
                        // directory.
                        if (segment.length() == 0 || segment.equals(".") || segment.equals("..")) {
                            unsafe = true;
                            break;
                        }
                    }
                }
                if (unsafe) {
                    Requirements.require("androidRelativePath contains unsafe path segments");
                    return null;
                }
            }

            DirectoryTarget target;
            if (trimmedPath.length() == 0) {
                target = new DirectoryTarget(defaultDirectory, null);
            } else {
                List segments = StringExtensions.split(trimmedPath, new String[]{"/"});
                // The first segment is looked up in MimeDirectories.directories. On a hit it
                // becomes the base, and the remaining segments, rejoined with slashes, become the
                // subfolder, or null when none remain. On a miss the whole path goes under the
                // MIME default, e.g. Trips/Rome with an image type gives Pictures/Trips/Rome.
                String mappedDirectory = (String) MimeDirectories.directories.get(ListHelpers.first(segments));
                if (mappedDirectory != null) {
                    String rest = ListHelpers.joinToString(ListHelpers.dropFirst(segments), "/");
                    target = new DirectoryTarget(mappedDirectory, rest.length() != 0 ? rest : null);
                } else {
                    target = new DirectoryTarget(defaultDirectory, trimmedPath);
                }
            }

            File storageDir = Environment.getExternalStoragePublicDirectory(target.directory);
            if (target.subPath != null) {
                storageDir = new File(storageDir, target.subPath);
            }

            // Missing directories are created with all their parents, and a failed mkdirs throws
            // IOException. A path that exists as a file fails the isDirectory check next.
            if (!storageDir.exists()) {
                if (!storageDir.mkdirs()) {
                    throw new IOException(TextConcat.concat("Failed to create directory ", storageDir.getAbsolutePath()));
                }
            }
            if (!storageDir.isDirectory()) {
                throw new IOException(TextConcat.concat("Path is not a directory: ", storageDir.getAbsolutePath()));
            }
            return storageDir;
        }
    }

    @Override
    public final void cancelPending() {
        // Both branches cancel the same scope, so variant makes no difference here.
        switch (this.variant) {
            case 0:
                CoroutineUtils.cancelScope(this.scope);
                break;
            default:
                CoroutineUtils.cancelScope(this.scope);
                break;
        }
    }

    @Override
    public final void saveFile(String sourcePath, String fileName, String targetSubDir, boolean isImage, MethodResultCallback callback) {
        switch (this.variant) {
            case 0:
                // ImageSaveTask takes targetSubDir before fileName, while VideoSaveTask below
                // takes fileName first; the two constructor orders differ.
                CoroutineUtils.launch(this.scope, new ImageSaveTask(callback, this, sourcePath, targetSubDir, fileName, null, isImage));
                break;
            default:
                CoroutineUtils.launch(this.scope, new VideoSaveTask(callback, this, sourcePath, fileName, targetSubDir, null, isImage));
                break;
        }
    }

    @Override
    public final void saveFiles(List list, boolean isImage, MethodResultCallback methodResultCallback) {
        switch (this.variant) {
            case 0:
                // The list is handed to the task as given; MediaSaver itself does not read or
                // check it.
                CoroutineUtils.launch(this.scope, new FilesSaveTask(methodResultCallback, this, list, null, isImage));
                break;
            default:
                CoroutineUtils.launch(this.scope, new FilesSaveTaskAlt(methodResultCallback, this, list, null, isImage));
                break;
        }
    }

    @Override
    public final void saveBytes(byte[] bytes, int quality, String fileName, String extension, String targetSubDir, boolean isImage, MethodResultCallback methodResultCallback) {
        switch (this.variant) {
            case 0:
                // Same split as saveFile: BytesSaveTask takes targetSubDir then fileName, and
                // BytesSaveTaskAlt takes fileName then targetSubDir. quality and bytes are
                // forwarded unchanged.
                CoroutineUtils.launch(this.scope, new BytesSaveTask(quality, methodResultCallback, this, extension, targetSubDir, fileName, null, isImage, bytes));
                break;
            default:
                CoroutineUtils.launch(this.scope, new BytesSaveTaskAlt(quality, methodResultCallback, this, extension, fileName, targetSubDir, null, isImage, bytes));
                break;
        }
    }

    /**
     * Inserts a new MediaStore row named fileName and returns its content URI. The MIME type comes
     * from sourcePath's extension, not from fileName.
     */
    public Uri insertMediaUri(String sourcePath, String fileName, String subDirectory) {
        String mimeTypeFromExtension = null;
        // The extension after the path's last dot is lowercased and looked up. A path without one
        // leaves the MIME type null.
        String extension = StringExtensions.substringAfterLast(sourcePath, '.', "");
        if (extension.length() > 0) {
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        Uri collection;
        // Picks a collection on the external_primary volume: video and audio types get their own,
        // and anything else, including an unknown extension, goes to Images.
        if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("video")) {
            collection = MediaStore.Video.Media.getContentUri("external_primary");
        } else if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("audio")) {
            collection = MediaStore.Audio.Media.getContentUri("external_primary");
        } else {
            collection = MediaStore.Images.Media.getContentUri("external_primary");
        }
        String directory;

        if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("video")) {
            directory = Environment.DIRECTORY_MOVIES;
        } else if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("audio")) {
            directory = Environment.DIRECTORY_MUSIC;
        } else {
            directory = Environment.DIRECTORY_PICTURES;
        }

        // An empty subDirectory means the type's standard folder, e.g. a .mp4 source lands in
        // Movies. A non-empty one is stored verbatim as relative_path, without the checks
        // createPublicDirectory applies.
        String relativePath = subDirectory.length() == 0 ? directory : subDirectory;

        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("relative_path", relativePath);

        // mime_type is written only when the extension yields a type; otherwise the column is left
        // unset.
        if (mimeTypeFromExtension != null && mimeTypeFromExtension.length() > 0) {
            values.put("mime_type", mimeTypeFromExtension);
        }
        Uri contentUri;
        try {
            contentUri = this.context.getContentResolver().insert(collection, values);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        return contentUri;
    }

    /**
     * Looks up an existing entry named targetFileName under relativePath and returns its URI, or
     * null when none is found or any exception occurs.
     */
    public Uri findExistingUri(String relativePath, String targetFileName) {
        String mimeTypeFromExtension;

        String extension = StringExtensions.substringAfterLast(targetFileName, '.', "");
        if (extension.length() > 0) {
            String lowercaseExtension = extension.toLowerCase(Locale.ROOT);
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowercaseExtension);
        } else {
            mimeTypeFromExtension = null;
        }

        // On API 29 and above MediaStore is queried; below it, the public directory on disk is
        // checked instead.
        if (Build.VERSION.SDK_INT >= 29) {
            Uri contentUri;
            if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("video")) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("audio")) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            String[] projection = { "_id" };
            // relativePath is wrapped in % wildcards, so LIKE matches any stored relative_path
            // that contains it, e.g. Trips matches Pictures/Trips/. The display name must match
            // exactly.
            String pathPattern = TextConcat.concat3("%", relativePath, "%");
            String selection = "relative_path LIKE ? AND _display_name = ?";
            String[] selectionArgs = { pathPattern, targetFileName };
            String order = "_display_name ASC";

            try {
                ContentResolver contentResolver = this.context.getContentResolver();
                Cursor cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, order);

                Uri uri = null;
                // A null cursor is reported as not found.
                if (cursor == null) {
                    return null;
                }

                try {
                    // Only the first row of the cursor is used.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow("_id");
                        long id = cursor.getLong(columnIndex);
                        uri = ContentUris.withAppendedId(contentUri, id);
                    }
                } catch (Throwable error) {
                    // A read error closes the cursor with the error attached as suppressed, and
                    // the error is rethrown to the outer catch. On success the cursor is closed
                    // before returning.
                    CloseUtils.closeSuppressed(cursor, error);
                    throw error;
                }
                cursor.close();
                return uri;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                // createPublicDirectory also creates the directory when it is missing, so this
                // lookup can leave an empty folder behind. Its errors land in the catch and give
                // null.
                File baseDir = createPublicDirectory(relativePath, mimeTypeFromExtension);

                File targetFile = new File(baseDir, targetFileName);
                return targetFile.exists() ? Uri.fromFile(targetFile) : null;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Runs the same query as findExistingUri's API 29 branch, but the caller's MIME type picks the
     * collection on the external_primary volume. There is no API check, and exceptions give null
     * without logging.
     */
    public Uri queryMediaUri(String relativePath, String fileName, String mimeType) {
        Uri collection;
        if (mimeType != null && mimeType.startsWith("video")) {
            collection = MediaStore.Video.Media.getContentUri("external_primary");
        } else if (mimeType != null && mimeType.startsWith("audio")) {
            collection = MediaStore.Audio.Media.getContentUri("external_primary");
        } else {
            collection = MediaStore.Images.Media.getContentUri("external_primary");
        }

        String[] projection = { "_id" };
        String selection = "relative_path LIKE ? AND _display_name = ?";
        String[] selectionArgs = { TextConcat.concat3("%", relativePath, "%"), fileName };
        String sortOrder = "_display_name ASC";

        try {
            ContentResolver resolver = this.context.getContentResolver();
            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, sortOrder);

            Uri resultUri = null;
            if (cursor == null) {
                return null;
            }

            try {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    long id = cursor.getLong(idColumn);
                    resultUri = ContentUris.withAppendedId(collection, id);
                }
            } catch (Throwable error) {
                CloseUtils.closeSuppressed(cursor, error);
                throw error;
            }
            cursor.close();
            return resultUri;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the destination for displayTitle and returns its URI. On API 29 and above that is a
     * new MediaStore row; below it, a file URI whose file does not exist yet.
     */
    public Uri createMediaUri(String displayTitle, String relativePath) throws IOException {
        String mimeTypeFromExtension;

        String extension = StringExtensions.substringAfterLast(displayTitle, '.', "");
        if (extension.length() > 0) {
            String lowercaseExtension = extension.toLowerCase(Locale.ROOT);
            mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowercaseExtension);
        } else {
            mimeTypeFromExtension = null;
        }

        if (Build.VERSION.SDK_INT >= 29) {
            Uri contentCollection;
            String defaultFolder;

            if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("video")) {
                contentCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                defaultFolder = Environment.DIRECTORY_MOVIES;
            } else if (mimeTypeFromExtension != null && mimeTypeFromExtension.startsWith("audio")) {
                contentCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                defaultFolder = Environment.DIRECTORY_MUSIC;
            } else {
                contentCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                defaultFolder = Environment.DIRECTORY_PICTURES;
            }

            // An empty relativePath falls back to Pictures, Movies or Music by type; otherwise it
            // is stored as given.
            String folderPath = (relativePath.length() == 0) ? defaultFolder : relativePath;
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", displayTitle);
            contentValues.put("relative_path", folderPath);

            if (mimeTypeFromExtension != null && mimeTypeFromExtension.length() > 0) {
                contentValues.put("mime_type", mimeTypeFromExtension);
            }

            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = contentResolver.insert(contentCollection, contentValues);

            // A null insert result becomes an IOException, which saveToGallery reports through its
            // failure map.
            if (uri == null) {
                throw new IOException("Failed to create Media URI for ".concat(displayTitle));
            } else {
                return uri;
            }

        } else {
            // Only the directory is created here; the file itself comes into being when something
            // writes to the URI.
            File baseDir = createPublicDirectory(relativePath, mimeTypeFromExtension);
            File targetFile = new File(baseDir, displayTitle);
            return Uri.fromFile(targetFile);
        }
    }

    /**
     * Copies localFileName into public media as fileName and returns a map with isSuccess,
     * errorMessage, savedUri and savedUris. savedUris holds savedUri alone, or is
     * Defaults.defaultList.
     */
    public HashMap saveToGallery(String localFileName, String fileName, String relativePath, boolean useCache) {
        Context appContext = this.context;
        Uri resultUri = null;
        // With useCache, an entry with the same name and matching path is reused; nothing is
        // copied and the map reports success.
        if (useCache) {
            resultUri = findExistingUri(relativePath, fileName);
        }
        List emptyList = Defaults.defaultList;

        if (useCache && resultUri != null) {
            String uriString = resultUri.toString();
            HashMap resultMap = new HashMap();
            Boolean isSuccess = true;
            resultMap.put("isSuccess", isSuccess);
            resultMap.put("errorMessage", null);
            resultMap.put("savedUri", uriString);
            resultMap.put("savedUris", uriString != null ? ListBuilders.listOf(uriString) : emptyList);
            return resultMap;
        } else {
            try {
                // createMediaUri runs before the local file is opened, and an exception from
                // either step goes to the catch below.
                Uri newMediaUri = createMediaUri(fileName, relativePath);
                FileInputStream inputStream = new FileInputStream(new File(localFileName));

                try {
                    ContentResolver contentResolver = appContext.getContentResolver();
                    OutputStream outputStream;
                    // The copy runs only when both the resolver and the opened output stream are
                    // non-null.
                    if (contentResolver != null && (outputStream = contentResolver.openOutputStream(newMediaUri)) != null) {
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at end of file (or
                            // 0), then flushes.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int count = inputStream.read(buffer);
                                if (count <= 0) {
                                    outputStream.flush();
                                    break;
                                }
                                outputStream.write(buffer, 0, count);
                            }
                        } catch (Throwable error) {
                            // The output stream closes inside the input's try, so a failure there
                            // also closes the input. Each error path closes its stream with the
                            // error suppressed and rethrows.
                            CloseUtils.closeSuppressed(outputStream, error);
                            throw error;
                        }
                        outputStream.close();
                    }
                } catch (Throwable error) {
                    CloseUtils.closeSuppressed(inputStream, error);
                    throw error;
                }

                inputStream.close();

                // Sends a MEDIA_SCANNER_SCAN_FILE broadcast carrying the new URI.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newMediaUri);
                appContext.sendBroadcast(intent);

                String uriString = newMediaUri.toString();
                // isSuccess depends only on the URI string being non-empty.
                boolean isSuccess = uriString.length() > 0;
                String savedUri = isSuccess ? newMediaUri.toString() : null;

                HashMap resultMap = new HashMap();
                resultMap.put("isSuccess", isSuccess);
                resultMap.put("errorMessage", null);
                resultMap.put("savedUri", savedUri);
                resultMap.put("savedUris", savedUri != null ? ListBuilders.listOf(savedUri) : emptyList);

                return resultMap;

            } catch (Exception e) {
                // Any Exception becomes a failure map: isSuccess false, the message prefixed with
                // Failed to save file:, savedUri null and savedUris the default list.
                e.printStackTrace();
                String errorMessage = TextConcat.concat("Failed to save file: ", e.getMessage());
                HashMap errorMap = new HashMap();
                errorMap.put("isSuccess", false);
                errorMap.put("errorMessage", errorMessage);
                errorMap.put("savedUri", null);
                errorMap.put("savedUris", emptyList);
                return errorMap;
            }
        }
    }

    /**
     * Writes the file's bytes to uri and returns true. It returns false when the output stream
     * cannot be opened or an IOException occurs while copying.
     */
    public boolean copyFileToUri(File file, Uri uri) {
        OutputStream outputStream;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            // A null stream from openOutputStream is treated like a failure to open.
            if (outputStream == null) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            try {
                // Opened inside the output stream's try, so a missing source file still closes the
                // output stream before false is returned.
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int count = inputStream.read(buffer);
                        if (count <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, count);
                    }
                    outputStream.flush();
                } catch (Throwable error) {
                    CloseUtils.closeSuppressed(inputStream, error);
                    throw error;
                }
                // The input stream closes before the output stream, the reverse of the order they
                // were opened in.
                inputStream.close();
            } catch (Throwable error) {
                CloseUtils.closeSuppressed(outputStream, error);
                throw error;
            }
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
