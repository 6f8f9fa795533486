package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.utils.GsonUtils;

/** How to boot a VM (it crosses the engine's binder as JSON). */
public class VmConfig implements Parcelable {
    private VMOSEnvInfo envInfo;
    private VMOSPropertyInfo propertyInfo = new VMOSPropertyInfo();
    private long minRequiredStorage;
    private long startTimeout = 60_000L;
    private boolean ignoreArchCheck;

    public VMOSEnvInfo getEnvInfo() { return envInfo; }
    public VMOSPropertyInfo getPropertyInfo() { return propertyInfo; }
    public long getMinRequiredStorage() { return minRequiredStorage; }
    public long getStartTimeout() { return startTimeout; }
    public boolean isIgnoreArchCheck() { return ignoreArchCheck; }

    public Builder newBuilder() {
        return new Builder(GsonUtils.toObject(GsonUtils.toJson(this), VmConfig.class));
    }

    public static class Builder {
        private final VmConfig config;

        public Builder() {
            this(new VmConfig());
        }

        private Builder(VmConfig config) {
            this.config = config;
        }

        public Builder setEnvInfo(VMOSEnvInfo envInfo) {
            config.envInfo = envInfo;
            return this;
        }

        public Builder setPropertyInfo(VMOSPropertyInfo propertyInfo) {
            config.propertyInfo = propertyInfo;
            return this;
        }

        /** How long a boot may take, in ms. */
        public Builder setStartTimeout(long startTimeout) {
            config.startTimeout = startTimeout;
            return this;
        }

        /** Lets a ROM for another ABI boot (an emulator, a test host). */
        public Builder setIgnoreArchCheck(boolean ignoreArchCheck) {
            config.ignoreArchCheck = ignoreArchCheck;
            return this;
        }

        public VmConfig build() {
            return config;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtils.toJson(this));
    }

    public static final Creator<VmConfig> CREATOR = new Creator<VmConfig>() {
        @Override
        public VmConfig createFromParcel(Parcel in) {
            return GsonUtils.toObject(in.readString(), VmConfig.class);
        }

        @Override
        public VmConfig[] newArray(int size) {
            return new VmConfig[size];
        }
    };
}
