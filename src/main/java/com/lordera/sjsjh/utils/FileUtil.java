package com.lordera.sjsjh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lordera.sjsjh.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    /** Used space of the volume holding dir, as "<number> GB". */
    public static String getMemoryInfo(Context context, File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // Used is total minus available: 64 GB total with 16 GB available gives "48.0000 GB".
        // Locale.US keeps the decimal point a dot in any device language.
        long used = stat.getTotalBytes() - stat.getAvailableBytes();
        return String.format(Locale.US, "%.4f GB", used / (1024.0 * 1024 * 1024));
    }

    public static FileInfo getFileInfoFromFile(File file) {
        FileInfo info = new FileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getPath());
        info.setFileSize(file.length());
        return info;
    }

    /** Files under dir, at any depth, whose names end in one of the extensions (lower case). */
    public static ArrayList<FileInfo> findFiles(File dir, List<String> extensions) {
        ArrayList<FileInfo> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return found;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // An unreadable subdirectory gives null from listFiles and so adds nothing rather
                // than failing.
                found.addAll(findFiles(file, extensions));
            } else {
                // Names are lowered before matching, so "b.DOCX" matches ".docx", but the
                // extensions passed in must already be lower case.
                String name = file.getName().toLowerCase(Locale.US);
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        found.add(getFileInfoFromFile(file));
                        // Stops a file being added twice when it matches more than one extension.
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Opens the file with the app that handles its MIME type. */
    public static void openFileByPath(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, path), mimeOf(path));
        // The read grant lets the receiving app open the content URI; NEW_TASK lets this start
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeOf(path));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static Uri uriOf(Context context, String path) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the path.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    private static String mimeOf(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        return mime == null ? "*/*" : mime;
    }
}
