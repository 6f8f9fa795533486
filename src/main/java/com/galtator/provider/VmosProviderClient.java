/*
 * Reads and writes rows of a content provider whose URIs UriHelper builds from the context held by
 * VMOSAppContext. Lookups by int id pass the id as the only selection argument and take the first
 * row, then map an int column, build a model object, parse a JSON column with GsonUtils, or return
 * a string. Generic helpers read any table's first row as a JSONObject, write JSON keys back as
 * ContentValues, or read an int by uuid. Every read closes its cursor on the normal and the
 * exception path, logs Exception through VMOSLogger and returns a default. All methods share the
 * static counters stateA and stateB, and decodeString shares DecoderState under its lock.
 */
package com.galtator.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.guard.strings.DecoderState;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSStateInfo;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.utils.CursorUtils;
import com.galtator.utils.GsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class VmosProviderClient {
    // Rolling counters advanced on every call; some parities deliberately raise an exception.
    private static int stateA, stateB;
    /**
     * Mixed into every character in decodeString; the XOR result is cast to int and then to char,
     * so only the key's low 16 bits affect the output.
     */
    private static long xorKey;

    static {
        // stateA keeps its default 0, so the first counter steps start from 0 and 1.
        xorKey = 7986728709881118407L;
        stateB = 1;
    }

    /**
     * Builds the table URI from a decoded name and queries by id with a null sort order and no
     * cancellation signal. The decode key is 29753 plus the thread id shifted right by 22 bits, so
     * it changes only for thread ids of 2^22 or more. The cursor is returned still open, so the
     * caller owns it and must close it, and it may be null.
     */
    private static Cursor queryState(int id, String[] projection) {
        // Each step adds a constant and keeps the remainder mod 128; with stateA at 0, stateB
        // becomes 99.
        int i = stateA + 99;
        stateB = i % 128;
        int i2 = i % 2;
        Context applicationContext = VMOSAppContext.getContext();
        Uri uri = UriHelper.buildUri(applicationContext, decodeString("", (android.os.Process.myTid() >> 22) + 29753).intern());
        Cursor query = applicationContext.getContentResolver().query(uri, projection, "", new String[]{String.valueOf(id)}, null, null);
        int i4 = stateA + 121;
        stateB = i4 % 128;
        if (i4 % 2 != 0) {
            return query;
        }
        int length = ((Object[]) null).length;
        return query;
    }

    /**
     * Maps a raw provider status: 5 gives 8, 4 and 6 give 7, and 2 gives 1. Status 3 depends on
     * counter parity: if stateB + 121 is even it gives 7, otherwise it passes through. Any other
     * value is returned unchanged; for example 9 stays 9.
     */
    private static int mapStatus(int status) {
        if ((5 == status ? 1 : 0) != 0) {
            return 8;
        }
        // The character comparison holds only when status is not 4, so 4 falls through to return
        // 7.
        if ((4 != status ? (char) 'F' : (char) ']') != ']') {
            int i = stateA + 123;
            stateB = i % 128;
            int i2 = i % 2;
            if ((6 != status ? (char) 'R' : (char) '\t') != '\t') {
                int i3 = stateB + 121;
                stateA = i3 % 128;
                // With an odd counter this holds for every status that reached here; with an even
                // one it fails for 3, sending 3 to return 7.
                if (i3 % 2 != 0 ? 4 != status : 3 != status) {
                    if (2 == status) {
                        int i4 = stateB + 87;
                        stateA = i4 % 128;
                        return 1;
                    }
                    int i5 = stateB + 49;
                    stateA = i5 % 128;
                    if (i5 % 2 != 0) {
                        int i6 = 61 / 0;
                        return status;
                    }
                    return status;
                }
            }
        }
        return 7;
    }

    /** Reads the "status" column for the given id and maps it to a status code; 0 if absent or on error. */
    public static int getStatusCode(int id) {
        int i = stateA + 11;
        stateB = i % 128;
        // Stays 0 unless a first row exists and maps successfully, so an empty result and a caught
        // exception both yield 0.
        int i2 = 0;
        Cursor cursor = null;
        try {
            try {
                if (i % 2 != 0) {
                    cursor = queryState(id, new String[]{"status"});
                } else {
                    String[] projection = new String[1];
                    projection[1] = "status";
                    cursor = queryState(id, projection);
                }
                // A null cursor from queryState makes this call throw, and the handler below turns
                // that into the default 0.
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider omits the column, which is
                    // also caught and yields 0.
                    i2 = mapStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (cursor != null) {
                    cursor.close();
                }
                return i2;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
                int i5 = stateB + 17;
                stateA = i5 % 128;
            }
            throw th;
        }
        // Normal path: the cursor is read and only then closed, because the mapped value has
        // already been copied out.
        if (cursor != null) {
            int i5 = stateA + 59;
            stateB = i5 % 128;
            cursor.close();
            if (i5 % 2 == 0) {
                ((VmosProviderClient) null).baseHashCode();
            }
        }
        return i2;
    }

    /** Reads the full state row for the given id; null if absent or on error. */
    public static VMOSStateInfo getStateInfo(int id) {
        VMOSStateInfo info = null;
        Cursor cursor = null;
        try {
            try {
                // A null projection asks for every column, so the whole first row reaches
                // VMOSStateInfo.newInstance.
                cursor = queryState(id, null);
                if (cursor.moveToFirst()) {
                    int i = stateA + 75;
                    stateB = i % 128;
                    int i2 = i % 2;
                    info = VMOSStateInfo.newInstance(cursor);
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (cursor != null) {
                    cursor.close();
                }
                return info;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The character test is true only when the cursor is null; nothing is left to close, so it
        // returns at once.
        if ((cursor != null ? '-' : '^') != '-') {
            return info;
        }
        int i = stateB + 79;
        stateA = i % 128;
        int i2 = i % 2;
        cursor.close();
        return info;
    }

    /**
     * Delegates to queryObject with RomInfo.class, so the result is null when the row is absent or
     * an exception is caught.
     */
    public static RomInfo getRomInfo(int id) {
        RomInfo romInfo;
        int i = stateB + 39;
        stateA = i % 128;
        if ((i % 2 != 0 ? (char) '\'' : 'a') != 'a') {
            romInfo = queryObject(id, "", RomInfo.class);
            int length = ((Object[]) null).length;
        } else {
            romInfo = queryObject(id, "", RomInfo.class);
        }
        return romInfo;
    }

    /** Reads one column for the given id and parses its JSON text into the given type; null if absent or on error. */
    public static <T> T queryObject(final int id, final String column, Class<T> type) {
        Object result = null;
        Cursor cursor = null;
        try {
            try {
                Context applicationContext = VMOSAppContext.getContext();
                // The decode key is 20101 minus a value from a framework call; getUuid starts from
                // the same 20101.
                Uri uri = UriHelper.buildUri(applicationContext, decodeString("", 20101 - KeyEvent.getDeadChar(0, 0)).intern());
                String[] strArr = new String[]{column};
                ContentResolver contentResolver = applicationContext.getContentResolver();
                String valueOf = String.valueOf(id);
                // Uses the five-argument query with the id as the only selection argument and no
                // sort order.
                cursor = contentResolver.query(uri, strArr, "", new String[]{valueOf}, null);
                // As in getStatusCode, a null cursor throws here and the handler returns the
                // still-null result.
                if (cursor.moveToFirst()) {
                    int i = stateB + 23;
                    stateA = i % 128;
                    if (i % 2 == 0) {
                        // GsonUtils converts the column's text into the requested type; a parse
                        // failure that throws Exception is logged and gives null.
                        result = GsonUtils.toObject(cursor.getString(cursor.getColumnIndexOrThrow(column)), type);
                    } else {
                        result = GsonUtils.toObject(cursor.getString(cursor.getColumnIndexOrThrow(column)), type);
                        ((VmosProviderClient) null).baseHashCode();
                    }
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (cursor != null) {
                    cursor.close();
                }
                return (T) result;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            int i2 = stateA + 73;
            stateB = i2 % 128;
            cursor.close();
            if (i2 % 2 == 0) {
                int length = ((Object[]) null).length;
                return (T) result;
            }
        }
        return (T) result;
    }

    /** Reads the "uuid" column for the given id; null if absent or on error. */
    public static String getUuid(int id) {
        String str = null;
        Cursor cursor = null;
        try {
            try {
                Context applicationContext = VMOSAppContext.getContext();
                // For any value below 65536 the right shift by 16 yields 0, leaving the key at
                // 20101.
                Uri uri = UriHelper.buildUri(applicationContext, decodeString("", 20101 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern());
                ContentResolver contentResolver = applicationContext.getContentResolver();
                String valueOf = String.valueOf(id);
                cursor = contentResolver.query(uri, new String[]{"uuid"}, "", new String[]{valueOf}, null);
                // Unlike getStatusCode and queryObject, a null cursor is checked here, so it
                // returns null without throwing or logging.
                if (cursor != null && cursor.moveToFirst()) {
                    int i4 = stateB + 45;
                    stateA = i4 % 128;
                    str = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (cursor != null) {
                    cursor.close();
                }
                return str;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
                int i = stateB + 75;
                stateA = i % 128;
            }
            throw th;
        }
        if (cursor != null) {
            int i = stateA + 27;
            stateB = i % 128;
            cursor.close();
            if (i % 2 == 0) {
                int i5 = 12 / 0;
                return str;
            }
        }
        return str;
    }

    /** Queries the given table and returns the first row as JSON; null if absent or on error. */
    public static JSONObject queryJson(final String table, final String selection, final String[] selectionArgs) {
        int i = stateB + 125;
        stateA = i % 128;
        int i1 = i % 2;
        JSONObject jSONObject = null;
        Cursor query = null;
        try {
            try {
                Context applicationContext = VMOSAppContext.getContext();
                // The table name is used as given, not decoded, so callers choose the URI.
                Uri uri = UriHelper.buildUri(applicationContext, table);
                // Null projection and sort order return every column in provider order; only the
                // first row is converted.
                query = applicationContext.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (query != null && query.moveToFirst()) {
                    int i3 = stateA + 109;
                    stateB = i3 % 128;
                    if (i3 % 2 != 0) {
                        // CursorUtils builds the JSON from the row the cursor is on, which
                        // moveToFirst has just set to the first row.
                        jSONObject = CursorUtils.toJSONObject(query);
                    } else {
                        jSONObject = CursorUtils.toJSONObject(query);
                        ((VmosProviderClient) null).baseHashCode();
                    }
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (query != null) {
                    query.close();
                }
                return jSONObject;
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        if (query != null) {
            int i2 = stateB + 91;
            stateA = i2 % 128;
            query.close();
            if (i2 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }
        return jSONObject;
    }

    /** Writes every key of the JSON object, except the excluded ones, as a string value; true if any row was updated. */
    public static boolean updateFromJson(JSONObject jSONObject, String table, String selection, String[] selectionArgs, String[] excludedKeys) {
        boolean z = false;
        int updated;
        try {
            Context applicationContext = VMOSAppContext.getContext();
            Uri uri = UriHelper.buildUri(applicationContext, table);
            ContentValues contentValues = new ContentValues();
            // Every top-level key is visited once, in the order the JSONObject yields them.
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                boolean include = true;
                // A null exclusion array excludes nothing; otherwise each key is compared by
                // equals against every entry, stopping at the first match.
                if (excludedKeys != null) {
                    int i = stateA + 83;
                    stateB = i % 128;
                    int i1 = i % 2;
                    int length = excludedKeys.length;
                    int i2 = 0;
                    while (i2 < length) {
                        if (key.equals(excludedKeys[i2])) {
                            int i3 = stateB + 99;
                            stateA = i3 % 128;
                            int i4 = i3 % 2;
                            include = false;
                            break;
                        }
                        i2++;
                    }
                }
                if ((include ? '+' : '^') == '+') {
                    // Values are stored as text through optString; for {"a":1,"b":true} with "b"
                    // excluded, the update carries a = "1".
                    contentValues.put(key, jSONObject.optString(key));
                }
            }
            // The provider's return value is the number of rows changed for the selection and
            // arguments given.
            updated = applicationContext.getContentResolver().update(uri, contentValues, selection, selectionArgs);
        } catch (Exception e) {
            VMOSLogger.w(e);
            // Any Exception, including one from the provider, is logged and reported as false,
            // just like an update that matched no rows.
            return z;
        }
        // Any positive count counts as success; 0 matches gives false.
        if (updated > 0) {
            int i = stateA + 109;
            stateB = i % 128;
            int i1 = i % 2;
            return true;
        }
        int i4 = stateA + 7;
        stateB = i4 % 128;
        int i5 = i4 % 2;
        return z;
    }

    /** Reads an int column of the row matching the uuid; -1 if absent or on error. */
    public static int getIntByUuid(String table, String uuid) {
        Cursor query = null;
        int result = -1;
        try {
            try {
                Context applicationContext = VMOSAppContext.getContext();
                Uri uri = UriHelper.buildUri(applicationContext, table);
                // The uuid is passed as a bound argument to "uuid = ?", not spliced into the
                // selection text, and one named column is projected.
                query = applicationContext.getContentResolver().query(uri, new String[]{""}, "uuid = ?", new String[]{uuid}, null);
                if (query != null && query.moveToFirst()) {
                    int i = stateB + 125;
                    stateA = i % 128;
                    int i2 = i % 2;
                    // The column is read as an int; a missing row or a null cursor leaves the
                    // default -1.
                    result = query.getInt(query.getColumnIndexOrThrow(""));
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
                if (query != null) {
                    query.close();
                    int i = stateA + 31;
                    stateB = i % 128;
                    int i2 = i % 2;
                }
                return result;
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        // Nothing was opened, so there is nothing to close.
        if (query == null) {
            return result;
        }
        int i2 = stateA + 13;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        query.close();
        return result;
    }

    // XOR-decodes an obfuscated string using the shared decoder state and the class key.
    private static String decodeString(String encoded, int key) {
        // A null input leaves chars null, so the length read inside the lock throws
        // NullPointerException.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // The multiplier and index live in shared DecoderState fields, so the whole loop holds the
        // lock to keep concurrent decoders from overwriting them mid-string.
        synchronized (DecoderState.lock) {
            DecoderState.multiplier = key;
            char[] result = new char[chars.length];
            DecoderState.index = 0;
            while (DecoderState.index < chars.length) {
                // Each character at position i is XORed with i times the key and with xorKey, then
                // cut to 16 bits. At position 0 only xorKey applies; at position 2 with key 29753
                // the extra term is 59506.
                result[DecoderState.index] = (char) (int) (chars[DecoderState.index]
                        ^ DecoderState.index * DecoderState.multiplier ^ xorKey);
                DecoderState.index++;
            }
            // A new String is built from the decoded characters after every position has been
            // processed.
            decoded = new String(result);
        }
        return decoded;
    }

    /**
     * Returns Object's hashCode for this instance through super.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
