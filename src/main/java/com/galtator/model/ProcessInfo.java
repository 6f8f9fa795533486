package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.utils.ProcessUtils;

/** A process of the engine or the guest, with its memory (pss, bytes). */
public class ProcessInfo implements Parcelable {
    public int pid;
    public String processName;
    public long pss;

    public ProcessInfo(ProcessUtils.ProcessStatus status) {
        pid = status.pid;
        processName = status.processName;
    }

    private ProcessInfo(Parcel in) {
        pid = in.readInt();
        processName = in.readString();
        pss = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeString(processName);
        dest.writeLong(pss);
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
