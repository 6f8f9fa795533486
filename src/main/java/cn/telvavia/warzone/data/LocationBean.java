package cn.telvavia.warzone.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place: its coordinates and address, and, when it is an app's virtual location, the app and
 * VM user it belongs to. id is the stored row's (location table or the backend's favourites).
 */
public class LocationBean implements Parcelable {
    private long id;
    private double latitude;
    private double longitude;
    private double altitude;
    private String addressTxt;
    private String packageName;
    private int userId;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        id = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        addressTxt = in.readString();
        packageName = in.readString();
        userId = in.readInt();
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeString(addressTxt);
        dest.writeString(packageName);
        dest.writeInt(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getAddressTxt() {
        return addressTxt;
    }

    public void setAddressTxt(String addressTxt) {
        this.addressTxt = addressTxt;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LocationBean{id=" + id + ", lat=" + latitude + ", lng=" + longitude + ", address=" + addressTxt
                + ", package=" + packageName + ", userId=" + userId + "}";
    }
}
