package com.rennetec.Util;

import java.io.File;

public class FileUtil {

    public static boolean fileExists(String dir, String name) {
        return new File(dir, name).exists();
    }
}
