package com.app.videoeditor.videoallinone.utils;

public class FileExtensionUtil {

    /**
     * The file's extension without its dot, for example "mkv" for "/clips/out.mkv", or "" when the
     * file name has none.
     */
    public static String getExtension(String path) {
        // Cutting at the last slash first keeps a dot in a folder name from counting as the
        // extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
