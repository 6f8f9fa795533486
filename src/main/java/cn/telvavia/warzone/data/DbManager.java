package cn.telvavia.warzone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.telvavia.warzone.DemoApplication;

/**
 * The app's database: the virtual location set for each app (package and VM user) in the VM.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String TABLE_LOCATION = "location";
    private static volatile DbManager sInstance;

    private DbManager(Context context) {
        super(context, "warzone.db", null, 1);
    }

    public static DbManager getInstance() {
        if (sInstance == null) {
            synchronized (DbManager.class) {
                if (sInstance == null) {
                    sInstance = new DbManager(DemoApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOCATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL,"
                + " package_name TEXT NOT NULL, latitude REAL, longitude REAL, altitude REAL, address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The location stored for an app of a VM user, or null.
     */
    public LocationBean getLocationBean(int userId, String packageName) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_LOCATION, null, "user_id = ? AND package_name = ?",
                new String[]{String.valueOf(userId), String.valueOf(packageName)}, null, null, "id DESC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LocationBean bean = new LocationBean();
            bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            bean.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            bean.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
            bean.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
            bean.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
            bean.setAltitude(cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")));
            bean.setAddressTxt(cursor.getString(cursor.getColumnIndexOrThrow("address")));
            return bean;
        }
    }

    public long insertLocationOne(LocationBean bean) {
        long id = getWritableDatabase().insert(TABLE_LOCATION, null, values(bean));
        bean.setId(id);
        return id;
    }

    public int updateLocationById(LocationBean bean) {
        return getWritableDatabase().update(TABLE_LOCATION, values(bean), "id = ?", new String[]{String.valueOf(bean.getId())});
    }

    private static ContentValues values(LocationBean bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", bean.getUserId());
        values.put("package_name", bean.getPackageName());
        values.put("latitude", bean.getLatitude());
        values.put("longitude", bean.getLongitude());
        values.put("altitude", bean.getAltitude());
        values.put("address", bean.getAddressTxt());
        return values;
    }
}
