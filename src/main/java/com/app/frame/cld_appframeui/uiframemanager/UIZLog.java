/*
 * Static logging helpers that tag each Android log line with the calling class and line number,
 * plus a routine that dumps the logcat buffer into an hourly file on external storage. The i, d,
 * w, e and v methods each build the tag through generateTag and pass it to the matching
 * android.util.Log level, and printMap goes through i. writeLog runs logcat, collects its lines
 * and hands them to writeLogtoFile. writeLogtoFile appends them to the file chosen by getLogFile.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UIZLog {
    public static final int PRINT_LEVEL_VERBOSE = 0;
    public static final int PRINT_LEVEL_DEBUG = 1;
    public static final int PRINT_LEVEL_INFO = 2;
    public static final int PRINT_LEVEL_WARN = 3;
    public static final int PRINT_LEVEL_ERROR = 4;
    private static final String TAG = "appframeui : ";
    /**
     * 打印输出信息的等级
     */
    private static final int printLevel = 0;

    /**
     * 生成包含调用者类名与行号的日志标签
     */
    private static String generateTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];//跳过取栈方法、generateTag与日志方法本身

        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        String simpleClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, new Object[]{callerClazzName, simpleClazzName,
                Integer.valueOf(caller.getLineNumber())});
        tag = TAG + ":" + tag;
        return tag;
    }

    public static void i(String key, String value) {

        String tag = generateTag();
        String str = key + ":" + value;

        // TextUtils.isEmpty treats null and "" alike, so a missing value is logged at error level
        // and any other value at info.
        if (TextUtils.isEmpty(value)) {
            Log.e(tag, str);
        } else {
            Log.i(tag, str);
        }
    }

    public static void i(String value) {

        String tag = generateTag();
        Log.i(tag, value);

    }

    public static void d(String value) {

        String tag = generateTag();
        Log.d(tag, value);

    }

    public static void w(String value) {

        String tag = generateTag();
        Log.w(tag, value);

    }

    public static void e(String value) {

        String tag = generateTag();
        Log.e(tag, value);

    }


    public static void v(String value) {

        String tag = generateTag();
        Log.v(tag, value);

    }

    public static void printMap(HashMap<String, Object> hash) {
        // Because the stack depth in generateTag is fixed, these lines are tagged with printMap's
        // own location in UIZLog, not with printMap's caller.
        UIZLog.i("--------------printMap-begin----------------");
        for (String key : hash.keySet()) {
            UIZLog.i("key:" + key + " value:" + hash.get(key));
        }
        UIZLog.i("--------------printMap-end----------------");


    }


    /**
     * 返回一个日志文件
     */
    private static File getLogFile() {
        File logs;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: a Calendar month of 2 and a day of 5 give
        // the folder TsmLogs/3-5 under the external storage root.
        logs = new File(android.os.Environment
                .getExternalStorageDirectory(), "TsmLogs" + "/" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DATE));
        if (!logs.exists()) {
            logs.mkdirs();
        }
        // The hour of day is part of the name, so each hour gets its own file in the day's folder
        // and all writes within that hour append to it; hour 14 gives the device model followed by
        // client-app14.log.
        String fileName = android.os.Build.MODEL + "client-app" + calendar.get(Calendar.HOUR_OF_DAY) + ".log";
        File logFile = new File(logs.getAbsolutePath(), fileName);

        // A failed createNewFile is only printed, and the File is returned either way.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return logFile;
    }

    /**
     * 写日志到本地
     *
     * @param logs 日志行
     */
    private static void writeLogtoFile(ArrayList<String> logs) {

        // A null or empty list writes nothing and does not even create the log file.
        if (logs != null) {
            if (logs.size() == 0) {
                return;
            }

            File logFile = getLogFile();
            try {
                // The writer opens in append mode, and the two leading blank lines separate each
                // dump from earlier ones in the same file.
                FileWriter fileWriter = new FileWriter(logFile, true);
                BufferedWriter bufWriter = new BufferedWriter(fileWriter);
                bufWriter.newLine();
                bufWriter.newLine();
                for (String s : logs) {
                    bufWriter.write(s);
                    bufWriter.newLine();
                }
                bufWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写日志
     */
    public static void writeLog() {
        UIZLog.i("writeLog");
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            // logcat -d prints the current buffer and exits, which lets the read loop end; *:V
            // passes every tag at verbose level and above.
            commandLine.add("logcat");// 日志命令
            commandLine.add("-d");
            commandLine.add("*:V");

            ArrayList<String> clearLog = new ArrayList<String>();// 清理日志命令
            clearLog.add("logcat");
            clearLog.add("-c");

            Process process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            int line_c = 0;
            ArrayList<String> list = new ArrayList<String>();

            while ((line = bufferedReader.readLine()) != null) {
                if ((line_c++) % 100 == 0 && line_c != 0) {
                    Runtime.getRuntime().exec(
                            clearLog.toArray(new String[clearLog.size()]));
                }
                list.add(line);
            }

            writeLogtoFile(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
