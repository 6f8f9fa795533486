/*
 * Static helpers that list, inspect and end processes, mostly by reading each process's Linux
 * /proc status and cmdline files. Process lists by uid merge two sources, the ActivityManager's
 * running processes and a scan of /proc, into ProcessStatus records that are deduplicated on pid
 * and uid. The kill and child-lookup methods build on that merged list for the caller's own uid.
 * Descendant lookup keeps the list in the static allProcesses field, which getAllChildPidByParent
 * must fill before the recursive helpers read it.
 */
package com.galtator.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.galtator.logger.VMOSLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public class ProcessUtils {
    private static String logTag = "ProcessUtils";

    /**
     * Kills every process under the caller's uid except the caller and the pids in
     * retainedPidList.
     */
    public static void killAnotherPid(Context context, List<Integer> retainedPidList) {
        int myPid = Process.myPid();
        List<ProcessStatus> pidListByUid = getMyPidListByUid(context, Process.myUid());
        for (ProcessStatus status : pidListByUid) {
            if (status.pid != myPid && !retainedPidList.contains(status.pid)) {
                Process.killProcess(status.pid);
            }
        }
    }

    /**
     * Keeps processes whose name equals one of retainedProcessNames, and null names never match.
     * With no names given, every other process under the caller's uid is killed.
     */
    public static void killAnotherPid(Context context, String... retainedProcessNames) {
        int myPid = Process.myPid();
        List<ProcessStatus> pidListByUid = getMyPidListByUid(context, Process.myUid());
        for (ProcessStatus status : pidListByUid) {
            if (status.pid == myPid) {
                continue;
            }
            boolean isRetained = false;
            for (String name : retainedProcessNames) {
                if (name != null && name.equals(status.processName)) {
                    isRetained = true;
                    break;
                }
            }
            if (!isRetained) {
                Process.killProcess(status.pid);
            }
        }
    }

    public static String getProcessName(int i) {
        return getProcessName(String.valueOf(i));
    }

    /**
     * cmdline is NUL-separated, and readLine stops only at a newline, so trim is what strips the
     * trailing NUL from a name such as "com.app:remote". The method returns null when the file is
     * missing, unreadable or empty.
     */
    public static String getProcessName(String pid) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/" + pid
                + "/cmdline"));
            String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (FileNotFoundException e) {
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when /proc/<pid>/status does not exist, for example after the process has
     * exited. If parsing fails partway, it returns the record with only the fields read so far.
     */
    public static ProcessStatus readProcStatus(int pid) {
        File procStatusFile = new File("/proc/" + pid + "/status");
        if (procStatusFile.exists()) {
            ProcessStatus procStatus = new ProcessStatus();
            procStatus.pid = pid;
            procStatus.processName = getProcessName(pid);
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(procStatusFile));
                boolean hasPpid = false;
                boolean hasUid = false;
                boolean hasRss = false;
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lowercasing lets the prefixes below match "PPid:", "Uid:" and "VmRSS:"
                    // whatever their case.
                    line = line.toLowerCase();
                    if (line.startsWith("ppid:")) {
                        procStatus.ppid = Integer.parseInt(line.substring(line.lastIndexOf("\t") + 1));
                        hasPpid = true;
                    } else if (line.startsWith("uid:")) {
                        // The Uid line holds several tab-separated ids, and only the last one is
                        // kept.
                        procStatus.uid = Integer.parseInt(line.substring(line.lastIndexOf("\t") + 1).trim());
                        hasUid = true;
                    } else if (line.startsWith("vmrss:")) {
                        // "VmRSS:\t  12345 kB" becomes "12345 kb" after the colon split and trim,
                        // then "12345", so rss is 12345 * 1024 = 12641280 bytes.
                        String[] rssSplit = line.split(":")[1].trim().split(" ");
                        procStatus.rss = Long.parseLong(rssSplit[0]) * 1024L;
                        hasRss = true;
                    }
                    // Stops reading once all three fields are found, because the rest of the file
                    // is not needed.
                    if (hasPpid && hasUid && hasRss) {
                        break;
                    }
                }
            } catch (IOException e) {
            } catch (Exception e1) {
                VMOSLogger.w(e1);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                }
            }
            return procStatus;
        }
        return null;
    }

    public static List<ProcessStatus> getAppProcessStatus() {
        return getProcessStatus(Process.myUid());
    }

    /**
     * A null targetUid keeps every readable process. Otherwise a process is kept only when its
     * parsed uid is present and equal.
     */
    public static List<ProcessStatus> getProcessStatus(Integer targetUid) {
        List<ProcessStatus> processInfoList = new ArrayList<>();
        File procDir = new File("/proc");
        File[] procPidDirs = procDir.listFiles((dir, name) -> {
            return matchesDigits(name);
        });
        if (procPidDirs != null) {
            for (File procPidDir : procPidDirs) {
                ProcessStatus procStatus = readProcStatus(Integer.parseInt(procPidDir.getName()));
                if (procStatus != null
                    && (targetUid == null || (procStatus.uid != null
                        && procStatus.uid.intValue() == targetUid.intValue()))) {
                    processInfoList.add(procStatus);
                }
            }
        }
        return processInfoList;
    }

    /**
     * Returns direct children of parentPid and their children, but not the parent itself. With
     * parent 100, child 200 (ppid 100), grandchild 300 (ppid 200) and 400 (ppid 300), the result
     * is 200 and 300.
     */
    public static List<ProcessStatus> getChildProcessesByPid(int parentPid) {
        List<ProcessStatus> appProcessList = getAppProcessStatus();
        List<Integer> parentAndChildPids = new ArrayList<>();
        for (ProcessStatus appProcess : appProcessList) {
            if (appProcess.ppid != null && appProcess.ppid == parentPid) {
                parentAndChildPids.add(appProcess.pid);
            }
        }
        List<ProcessStatus> matchedProcesses = new ArrayList<>();
        for (ProcessStatus appProcess : appProcessList) {
            if (parentAndChildPids.contains(appProcess.pid)
                || (appProcess.ppid != null && parentAndChildPids.contains(appProcess.ppid))) {
                matchedProcesses.add(appProcess);
            }
        }
        return matchedProcesses;
    }

    /**
     * Each entry has only pid, uid and processName set, and ppid and rss stay null. A process is
     * added once, at the first Uid line that matches.
     */
    public static List<ProcessStatus> getNativeProcessesByUid(int targetUid) {
        String procDir = "/proc";
        List<ProcessStatus> nativeProcessList = new ArrayList<>();
        File procFile = new File(procDir);
        File[] procFileList = procFile.listFiles();
        if (procFileList == null) {
            return nativeProcessList;
        }
        for (File procSubFile : procFileList) {
            // Only numeric entries under /proc are process directories. Others such as "self" or
            // "meminfo" are skipped.
            if (isNumeric(procSubFile.getName())) {
                File statusFile = new File(procDir + "/" + procSubFile.getName() + "/status");
                if (!statusFile.exists()) {
                    continue;
                }
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(statusFile));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Compares the first three characters case-insensitively, so the "Uid:"
                        // line is picked.
                        if (line.substring(0, 3).equalsIgnoreCase("Uid")) {
                            int uid = Integer.parseInt(line.substring(line.lastIndexOf("\t") + 1).trim());
                            if (uid == targetUid) {
                                ProcessStatus appNativeProcessInfo = new ProcessStatus();
                                appNativeProcessInfo.pid = Integer.parseInt(procSubFile.getName());
                                appNativeProcessInfo.uid = targetUid;
                                appNativeProcessInfo.processName = getProcessName(appNativeProcessInfo.pid);
                                nativeProcessList.add(appNativeProcessInfo);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    VMOSLogger.e(e);
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
        Log.d(logTag, "getNativeProcessesByUid() returned: \n" + nativeProcessList);
        return nativeProcessList;
    }

    /**
     * Builds records from the ActivityManager's running-process list, keeping only those whose uid
     * equals targetUid. ppid and rss are left null.
     */
    public static List<ProcessStatus> getZygoteForkedProcessesByUid(Context context, int targetUid) {
        List<ProcessStatus> appProcessList = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.uid != targetUid)
                continue;
            ProcessStatus appProcessInfo = new ProcessStatus();
            appProcessInfo.pid = appProcess.pid;
            appProcessInfo.uid = appProcess.uid;
            appProcessInfo.processName = appProcess.processName;
            appProcessList.add(appProcessInfo);
        }
        return appProcessList;
    }

    /**
     * The HashSet merges on pid and uid, so a process found by both sources appears once. The
     * ActivityManager entry is kept because it is added first. The result order is unspecified,
     * and if a source throws, whatever was merged so far is returned.
     */
    public static List<ProcessStatus> getProcessesByUid(Context context, int targetUid) {
        Set<ProcessStatus> mergedProcessSet = new HashSet<>();
        try {
            mergedProcessSet.addAll(getZygoteForkedProcessesByUid(context, targetUid));
            mergedProcessSet.addAll(getNativeProcessesByUid(targetUid));
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        return new ArrayList<>(mergedProcessSet);
    }

    public static List<ProcessStatus> getMyPidListByUid(Context context, int targetUid) {
        return getProcessesByUid(context, targetUid);
    }

    /**
     * Returns true for an empty string, and Character.isDigit also accepts non-ASCII digits.
     */
    private static boolean isNumeric(String input) {
        int i = input.length();
        while (--i >= 0) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isNumeric, this needs at least one digit, so an empty name is rejected.
     */
    private static boolean matchesDigits(String input) {
        return Pattern.matches("^\\d+$", input);
    }

    /**
     * Snapshot of the caller's processes, set by getAllChildPidByParent and read by getChildPids
     * during one descendant walk.
     */
    private static List<ProcessStatus> allProcesses;

    /**
     * Collects all descendants depth-first. If 100 has children 200 and 201, and 200 has child
     * 300, the result is [200, 201, 300].
     */
    public static List<Integer> getAllChildPidByParent(Context context, int parentPid) {
        List<Integer> childPids = new ArrayList<>();
        allProcesses = getMyPidListByUid(context, Process.myUid());
        collectChildPids(childPids, parentPid);
        return childPids;
    }

    /**
     * Adds all of currentPid's direct children first, then recurses into each one in turn.
     */
    private static void collectChildPids(List<Integer> childPids, int currentPid) {
        List<Integer> children = getChildPids(currentPid);
        if (children.size() > 0) {
            childPids.addAll(children);
            for (int childPid : children) {
                collectChildPids(childPids, childPid);
            }
        }
    }

    private static List<Integer> getChildPids(int parentPid) {
        List<Integer> childPids = new ArrayList<>();
        String parentPidStr = parentPid + "";
        for (ProcessStatus processInfo : allProcesses) {
            // The ppid is re-read from /proc because entries from getMyPidListByUid carry no ppid.
            // A process that has exited returns null and never matches.
            String processPpid = getPpidByPid(processInfo.pid + "");
            if (TextUtils.equals(parentPidStr, processPpid)) {
                childPids.add(processInfo.pid);
            }
        }
        return childPids;
    }

    /**
     * Returns the text after the last tab of the first line starting with "Ppid" in any case, as
     * an unparsed string. It returns null when the status file cannot be opened or has no such
     * line.
     */
    public static String getPpidByPid(String pid) {
        File procStatusFile = new File("/proc/" + pid + "/status");
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(procStatusFile));
        } catch (Exception exception) {
            return null;
        }
        try {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.substring(0, 4).equalsIgnoreCase("Ppid")) {
                    String ppid = line.substring(line.lastIndexOf("\t") + 1);
                    br.close();
                    return ppid;
                }
            }
        } catch (IOException ioException) {
        }
        return null;
    }

    public static String getUsername(String pid) {
        // The pid is single-quoted so it reaches the shell as one literal argument
        String quotedPid = "'" + pid.replace("'", "'\\''") + "'";
        // Runs a shell pipeline and returns the first column of the first ps line that grep
        // matched.
        return ShellUtils.execForResult("ps -ef|grep $pid|awk 'NR==1{print $1}'".replace("$pid", quotedPid));
    }

    /**
     * The key is matched as a case-sensitive prefix, and the text after the last tab is returned.
     * For key "Name" and the line "Name:\tcom.app", the result is "com.app".
     */
    public static String getProcStatusByKey(int pid, String key) {
        File procStatusFile = new File("/proc/" + pid + "/status");
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(procStatusFile));
        } catch (Exception exception) {
            return null;
        }
        try {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith(key)) {
                    String value = line.substring(line.lastIndexOf("\t") + 1);
                    br.close();
                    return value;
                }
            }
        } catch (IOException ioException) {
        }
        return null;
    }

    // Packs major and minor kernel version into three digits, e.g. 4.14 -> 414, 4.9 -> 409
    public static int getFormattedKernelVersion() {
        // The fallback of 100 is returned when os.version is empty, has no dot, or cannot be
        // parsed.
        int kernelVersionCode = 100;
        String os = System.getProperty("os.version");
        if (TextUtils.isEmpty(os)) {
            kernelVersionCode = 100;
            return kernelVersionCode;
        }
        int end = os.indexOf('.');
        if (end != -1) {
            try {
                // Cuts at the second dot so that only major.minor remains, for example "4.14.117"
                // becomes "4.14".
                end = os.indexOf('.', end + 1);
                if (end != -1) {
                    os = os.substring(0, end);
                }
                // A four-character prefix such as "4.14" just drops its dot. A shorter one such as
                // "4.9" has its dot replaced by "0" so three digits remain.
                if (os.length() >= 4) {
                    kernelVersionCode = Integer.parseInt(os.replace(".", "").substring(0, 3));
                } else {
                    kernelVersionCode = Integer.parseInt(os.replace(".", "0").substring(0, 3));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return kernelVersionCode;
    }

    /**
     * A record filled by the readers above, where any boxed field left null was not read.
     */
    public static class ProcessStatus implements Comparable {
        public int pid;
        public Integer ppid;
        public Integer uid;
        public Long rss;
        public String processName;

        @Override
        public String toString() {
            return "ProcessInfo{"
                + "pid=" + pid
                + ", ppid=" + ppid
                + ", uid=" + uid
                + ", rss=" + rss
                + ", processName='" + processName + '\''
                + '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ProcessStatus that = (ProcessStatus) o;
            // Identity is pid plus uid only, so records of one process from different sources
            // compare equal even when their names, ppid or rss differ.
            return pid == that.pid && Objects.equals(uid, that.uid);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pid, uid);
        }

        /**
         * Orders by pid only. A null or non-ProcessStatus argument is treated as pid 0.
         */
        @Override
        public int compareTo(Object o) {
            int otherPid = 0;
            if (o != null && o instanceof ProcessStatus) {
                otherPid = ((ProcessStatus) o).pid;
            }
            return Integer.compare(this.pid, otherPid);
        }
    }
}
