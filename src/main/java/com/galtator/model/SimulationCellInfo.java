package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A cell the guest's radio reports. */
public class SimulationCellInfo implements Parcelable {
    private final int mcc;
    private final int mnc;
    private final int cid;
    private final int lac;
    private final int pci;

    public SimulationCellInfo(int mcc, int mnc, int cid, int lac, int pci) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.cid = cid;
        this.lac = lac;
        this.pci = pci;
    }

    public int getMcc() { return mcc; }
    public int getMnc() { return mnc; }
    public int getCid() { return cid; }
    public int getLac() { return lac; }
    public int getPci() { return pci; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mcc);
        dest.writeInt(mnc);
        dest.writeInt(cid);
        dest.writeInt(lac);
        dest.writeInt(pci);
    }

    public static final Creator<SimulationCellInfo> CREATOR = new Creator<SimulationCellInfo>() {
        @Override
        public SimulationCellInfo createFromParcel(Parcel in) {
            return new SimulationCellInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SimulationCellInfo[] newArray(int size) {
            return new SimulationCellInfo[size];
        }
    };
}
