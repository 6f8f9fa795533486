package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.exception.VMOSEngineException;

/** An engine call's outcome: code 0 on success, else the error's code and message. */
public class Result implements Parcelable {
    private final int code;
    private final String message;

    private Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Result succeed() {
        return new Result(0, null);
    }

    public static Result failure(Exception e) {
        return new Result(e instanceof VMOSEngineException ? ((VMOSEngineException) e).getCode() : -1, e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in.readInt(), in.readString());
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
