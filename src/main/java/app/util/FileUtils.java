package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /** The app's folder on shared storage, ending in "/". */
    public static String getAppRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorrato/";
    }

    /** The file's text, trimmed; "" when it is missing or unreadable. */
    public static String readTextFile(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Appends text to dir/name, creating both as needed. */
    public static boolean appendToFile(String text, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name), true)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
