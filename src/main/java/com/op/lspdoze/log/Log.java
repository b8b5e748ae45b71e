/*
 * Sends leveled log lines either to the Xposed framework logger or to an append-only file under
 * /cache/LSPDoze. init picks the mode from global settings and saves it to a config file, and the
 * static initializer reads that file so file mode applies even before init runs. In file mode the
 * log is moved to a backup when a marker file shows no rotation since the current boot, using a
 * file lock to coordinate between processes. A failed file write falls back to the framework
 * logger, which throws until setFramework has been called.
 */
package com.op.lspdoze.log;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import io.github.libxposed.api.XposedInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Hook 模块日志工具：按配置写入 Xposed API 或文件，并支持日志轮转、可配级别。 */
public final class Log {
    /**
     * A message is emitted when currentLogLevel is at most its level; with WARN set, d and i calls
     * are dropped while w and e pass.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;

    private static final String TAG = "LSPDoze";
    private static final String LOG_DIR = "/cache/LSPDoze";
    private static final String LOG_FILE = LOG_DIR + "/log.log";
    private static final String LOG_BAK = LOG_DIR + "/log.bak";
    private static final String CONFIG_FILE = LOG_DIR + "/.config";
    private static final String ROTATE_MARKER = LOG_DIR + "/.rotated";

    private static XposedInterface framework;
    private static boolean useFileLog = false;
    private static int currentLogLevel = parseLogLevel("debug");
    /**
     * Limits the file-failure warning to the first failed write in each process.
     */
    private static volatile boolean fileLogFallbackNotified = false;

    // Static initializer — runs when class is first loaded in target process
    static {
        try {
            File config = new File(CONFIG_FILE);
            if (config.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(config))) {
                    String line = br.readLine();
                    // Only the first line is compared, which matches the bare word that
                    // writeConfig writes without a newline; any other content keeps xposed output.
                    if ("file".equalsIgnoreCase(line)) {
                        useFileLog = true;
                        rotateLogIfNeeded();
                    }
                }
            }
        } catch (Throwable t) {
            // ignore, default to xposed
        }
    }

    private Log() {}

    public static void d(String msg) { if (currentLogLevel <= DEBUG) output("[调试] " + TAG + "：" + msg); }
    public static void i(String msg) { if (currentLogLevel <= INFO) output("[信息] " + TAG + "：" + msg); }
    public static void w(String msg) { if (currentLogLevel <= WARN) output("[警告] " + TAG + "：" + msg); }
    public static void e(String msg) { if (currentLogLevel <= ERROR) output("[错误] " + TAG + "：" + msg); }
    public static void e(String msg, Throwable t) {
        if (currentLogLevel <= ERROR) output("[错误] " + TAG + "：" + msg + " -> " + t);
    }
    public static void e(String tag, String msg, Throwable t) {
        if (currentLogLevel <= ERROR) output("[错误] " + TAG + "[" + tag + "]：" + msg + " -> " + t);
    }
    public static void d(String tag, String msg) { if (currentLogLevel <= DEBUG) output("[调试] " + TAG + "[" + tag + "]：" + msg); }
    public static void i(String tag, String msg) { if (currentLogLevel <= INFO) output("[信息] " + TAG + "[" + tag + "]：" + msg); }
    public static void w(String tag, String msg) { if (currentLogLevel <= WARN) output("[警告] " + TAG + "[" + tag + "]：" + msg); }
    public static void e(String tag, String msg) { if (currentLogLevel <= ERROR) output("[错误] " + TAG + "[" + tag + "]：" + msg); }

    public static int getLogLevel() { return currentLogLevel; }
    public static void setLogLevel(int level) {
        // Values outside 0..3 are ignored, so setLogLevel(5) leaves the level unchanged.
        if (level >= DEBUG && level <= ERROR) currentLogLevel = level;
    }

    public static void setFramework(XposedInterface fw) {
        framework = fw;
    }

    private static String getLevelName(int level) {
        switch (level) {
            case DEBUG: return "DEBUG";
            case INFO: return "INFO";
            case WARN: return "WARN";
            case ERROR: return "ERROR";
            default: return "UNKNOWN";
        }
    }

    /** 从全局设置读取日志模式与级别。 */
    public static void init(Context c) {
        if (c == null) return;
        try {
            String mode = Settings.Global.getString(c.getContentResolver(), "lspdoze.log.mode");
            // Any value other than "file", compared after trimming and ignoring case, selects
            // xposed mode; this includes a missing setting.
            if (mode != null && mode.trim().equalsIgnoreCase("file")) {
                useFileLog = true;
                File dir = new File(LOG_DIR);
                if (!dir.exists()) dir.mkdirs();
                // Saving the mode lets the static initializer in other processes that load this
                // class pick it up before their init runs.
                writeConfig("file");
                rotateLogIfNeeded();
            } else {
                useFileLog = false;
                writeConfig("xposed");
            }
            String levelStr = Settings.Global.getString(c.getContentResolver(), "lspdoze.log.level");
            // A missing level setting becomes debug; unrecognised text also ends up as DEBUG in
            // parseLogLevel.
            currentLogLevel = parseLogLevel(levelStr != null ? levelStr : "debug");
            output("[信息] " + TAG + "：日志模式=" + (useFileLog ? "file" : "xposed") + "，级别=" + getLevelName(currentLogLevel));
        } catch (Throwable t) {
            outputToFramework("[警告] " + TAG + "：读取日志配置失败，使用默认值");
        }
    }

    private static void output(String msg) {
        if (!useFileLog) { outputToFramework(msg); return; }
        // file 模式：写入失败时回退到 xposed 输出，避免静默丢失日志
        if (!writeToFile(msg)) {
            if (!fileLogFallbackNotified) {
                fileLogFallbackNotified = true;
                outputToFramework("[警告] " + TAG + "：file 模式写入失败（可能无权限），本条日志已回退到 xposed 输出");
            }
            // After the one-time warning, the message itself still goes to the framework, so it is
            // not lost.
            outputToFramework(msg);
        }
    }

    private static void outputToFramework(String msg) {
        XposedInterface fw = framework;
        // Logging before setFramework throws here rather than dropping the message; in file mode
        // this is reached only on the fallback path.
        if (fw == null) throw new IllegalStateException("Xposed 日志接口尚未初始化");
        fw.log(android.util.Log.INFO, TAG, msg);
    }

    /** 写入成功返回 true；失败（无权限/IO 异常）返回 false，由 output 回退到 xposed 输出。 */
    private static boolean writeToFile(String msg) {
        try {
            // Creating a new formatter for each call avoids sharing SimpleDateFormat, which is not
            // thread-safe, between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            String timestamp = sdf.format(new Date());
            try (PrintWriter pw = new PrintWriter(new FileWriter(LOG_FILE, true))) {
                pw.println(timestamp + " " + msg);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static void writeConfig(String mode) {
        try {
            File dir = new File(LOG_DIR);
            if (!dir.exists()) dir.mkdirs();
            // FileWriter without append truncates the file, so the config holds only the latest
            // mode.
            try (PrintWriter pw = new PrintWriter(new FileWriter(CONFIG_FILE))) {
                pw.print(mode);
            }
        } catch (Throwable ignored) {}
    }

    private static int parseLogLevel(String level) {
        if (level == null) return DEBUG;
        // Input is trimmed and lower-cased, so " Warning " becomes "warning" and yields WARN;
        // anything unrecognised yields DEBUG.
        switch (level.trim().toLowerCase(Locale.ROOT)) {
            case "d": case "debug": return DEBUG;
            case "i": case "info": return INFO;
            case "w": case "warn": case "warning": return WARN;
            case "e": case "error": return ERROR;
            default: return DEBUG;
        }
    }

    /**
     * 每次开机轮转一次日志：用 FileChannel.tryLock 锁住标记文件，
     * 保证多个进程中只有拿到锁的那个执行轮转。
     */
    private static void rotateLogIfNeeded() {
        File markerFile = new File(ROTATE_MARKER);
        // Boot time as wall-clock millis: with now at 1,000,000 and 400,000 ms since boot, boot is
        // 600,000, so a marker of 650,000 means this boot has already rotated.
        long bootTimeMs = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // This unlocked read is only a fast path; the same decision is made again under the lock.
        long markerTime = readMarkerTime(markerFile);
        if (markerTime > bootTimeMs) return; // 本次开机已轮转

        // Mode "rw" creates the marker file if it is absent, so there is always a file to lock.
        try (RandomAccessFile raf = new RandomAccessFile(markerFile, "rw");
             FileChannel ch = raf.getChannel()) {
            FileLock lock = ch.tryLock();
            // tryLock does not wait; a process that finds the lock held skips rotation and keeps
            // appending to the current log.
            if (lock == null) return; // 另一个进程已持有锁
            try {
                // Re-checked under the lock, because another process may have rotated between the
                // first check and acquiring the lock. It is read through the locked file: closing
                // another descriptor of this file would release the process's lock.
                String line = raf.readLine();
                try {
                    markerTime = line != null ? Long.parseLong(line.trim()) : -1;
                } catch (NumberFormatException e) {
                    markerTime = -1;
                }
                if (markerTime > bootTimeMs) return; // 加锁前另一进程已轮转
                File log = new File(LOG_FILE);
                File bak = new File(LOG_BAK);
                if (bak.exists()) bak.delete();
                if (log.exists()) log.renameTo(bak);
                // Truncating first stops a shorter new timestamp from leaving trailing digits of
                // the old one.
                raf.setLength(0);
                raf.writeBytes(String.valueOf(System.currentTimeMillis()));
            } finally {
                lock.close();
            }
        } catch (Throwable ignored) {
        }
    }

    private static long readMarkerTime(File markerFile) {
        // A missing, unreadable or unparsable marker gives -1, which is below any boot time, so
        // rotation goes ahead.
        if (!markerFile.exists()) return -1;
        try (BufferedReader br = new BufferedReader(new FileReader(markerFile))) {
            String line = br.readLine();
            if (line != null) return Long.parseLong(line.trim());
        } catch (Throwable ignored) {
        }
        return -1;
    }
}
