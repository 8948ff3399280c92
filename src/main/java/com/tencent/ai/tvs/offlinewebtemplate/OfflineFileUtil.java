/*
 * File helpers for template packages: an existence check, the MD5 of a file, a recursive directory
 * delete and zip extraction into a directory. md5sum and deleteDirectory report failure through
 * their return value, while unzipFiles throws IOException.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 模板包的文件操作
 */
public class OfflineFileUtil {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** 文件的md5（小写十六进制），读不到时为空串 */
    public static String md5sum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives two characters,
                // 32 in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives an empty string instead of throwing.
            return "";
        }
    }

    /**
     * Deletes children depth-first, because File.delete fails on a non-empty directory. The
     * results of the child deletes are ignored, and only the final delete of the directory is
     * returned. False therefore means something remained or the path did not exist.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** 解压到目标目录，拒绝跳出目录的条目 */
    public static void unzipFiles(File zip, String destDir) throws IOException {
        // Canonical paths resolve .. and symbolic links, so the prefix check below compares real
        // locations.
        File dest = new File(destDir).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName()).getCanonicalFile();
                // The separator stops a sibling such as dest-other from passing the prefix test.
                // An entry that resolves to dest itself also fails. Files already extracted stay
                // on disk when this throws.
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may have no directory entries, so parent directories are created for each
                // file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    // For a ZipInputStream, read returns only the current entry's data and gives
                    // -1 at its end.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
