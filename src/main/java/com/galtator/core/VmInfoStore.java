/*
 * Static helpers that read and write one VM's row through the app's content provider: status code,
 * ROM info, default and current env info, property info, and the engine callback binder. Writers
 * serialise models with GsonUtils into named columns and update the row whose vm_id matches,
 * returning whether any row changed; readers go through VmosProviderClient. The table URI name is
 * produced by decodeString from a two-char literal using the four static key chars. Most methods
 * also advance the shared static counters opaqueState and opaqueCounter, each written from the
 * other modulo 128.
 */
package com.galtator.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.guard.cipher.CipherState;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.provider.UriHelper;
import com.galtator.provider.VmosProviderClient;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.utils.GsonUtils;

class VmInfoStore {
    // counters driving the opaque branches
    private static int opaqueState = 1;
    /**
     * Paired with opaqueState; neither value affects what the provider calls read or write.
     */
    private static int opaqueCounter;
    /**
     * The four key chars are read only by decodeString's rounds.
     */
    private static char keyB = '\u8033';
    private static char keyA = '\u1a98';
    private static char keyD = '\u5795';
    private static char keyC = '\u4db5';

    /**
     * The result is the status code VmosProviderClient reports for this VM.
     */
    static int queryVmState(int vmId) {
        int counter = opaqueCounter + 3;
        opaqueState = counter % 128;
        boolean odd = counter % 2 != 0;
        int vmCode = VmosProviderClient.getStatusCode(vmId);
        if (!odd) {
            int crash = 81 / 0;
        }
        counter = opaqueCounter + 25;
        opaqueState = counter % 128;
        if (counter % 2 != 0) {
            return vmCode;
        }
        int length = ((Object[]) null).length;
        return vmCode;
    }

    /**
     * A null romInfo returns false before any provider access; otherwise rom_info is replaced for
     * the matching vm_id.
     */
    static boolean updateRomInfo(int vmId, RomInfo romInfo) {
        int counter = opaqueState + 49;
        opaqueCounter = counter % 128;
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
            if (romInfo == null) {
                return false;
            }
        } else if (romInfo == null) {
            return false;
        }

        Context context = VMOSAppContext.getContext();

        // TextUtils.lastIndexOf on an empty string returns -1, so the length is 2 and both decoded
        // chars are kept.
        String uriText = decodeString("\u8938\ua9e8", TextUtils.lastIndexOf("", '0') + 3);
        Uri uri = UriHelper.getTableUri(context, uriText.intern());
        ContentValues contentValues = new ContentValues();
        String romJson = GsonUtils.toJson(romInfo);
        contentValues.put("rom_info", romJson);
        // rows > 0 only when a row with this vm_id already exists; an unknown id returns false and
        // inserts nothing.
        int rows = context.getContentResolver().update(uri, contentValues, "vm_id = ?", new String[]{String.valueOf(vmId)});
        boolean isUpdate = rows > 0;
        counter = opaqueState + 93;
        opaqueCounter = counter % 128;

        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
            return isUpdate;
        }
        return isUpdate;
    }

    /**
     * The same JSON goes into both default_env_info and env_info, so after a successful call the
     * two columns match.
     */
    static boolean updateDefaultEnvInfo(int vmId, VMOSEnvInfo envInfo) {
        if (envInfo != null) {
            Context context = VMOSAppContext.getContext();
            // TextUtils.indexOf with two empty strings returns 0, so the length is again 2.
            String uriText = decodeString("\u8938\ua9e8", TextUtils.indexOf("", "") + 2);
            Uri uri = UriHelper.getTableUri(context, uriText.intern());
            ContentValues contentValues = new ContentValues();
            String envJson = GsonUtils.toJson(envInfo);
            contentValues.put("default_env_info", envJson);
            contentValues.put("env_info", envJson);
            int rows = context.getContentResolver().update(uri, contentValues, "vm_id = ?", new String[]{String.valueOf(vmId)});
            boolean isUpdate = rows > 0;
            int counter = opaqueState + 107;
            opaqueCounter = counter % 128;
            return isUpdate;
        }
        int counter = opaqueCounter + 99;
        opaqueState = counter % 128;
        return counter % 2 == 0;
    }

    /**
     * Returns false only when both arguments are null; otherwise one update writes whichever
     * columns have a non-null value.
     */
    static boolean updateEnvAndProperty(int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        if (envInfo == null) {
            int counter = opaqueState + 105;
            opaqueCounter = counter % 128;
            if (propertyInfo == null) {
                int next = opaqueCounter + 103;
                opaqueState = next % 128;
                return false;
            }
        }
        Context context = VMOSAppContext.getContext();
        // Decodes the same literal the other writers use for the table URI.
        String uriText = decodeString("\u8938\ua9e8", MotionEvent.axisFromString("") + 3);
        Uri uri = UriHelper.getTableUri(context, uriText.intern());
        ContentValues contentValues = new ContentValues();

        if (envInfo != null) {
            String envJson = GsonUtils.toJson(envInfo);
            contentValues.put("env_info", envJson);
        }
        if (propertyInfo != null) {
            int counter = opaqueCounter + 63;
            opaqueState = counter % 128;
            String propertyJson = GsonUtils.toJson(propertyInfo);
            contentValues.put("property_info", propertyJson);
            if (counter % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }

        // ContentValues holds only the non-null parts, so a null argument leaves its column
        // unchanged.
        int rows = context.getContentResolver().update(uri, contentValues, "vm_id = ?", new String[]{String.valueOf(vmId)});
        return rows > 0;
    }

    /**
     * Reads the rom_info column and returns whatever VmosProviderClient deserialises into RomInfo.
     */
    static RomInfo queryRomInfo(int vmId) {
        int counter = opaqueState + 29;
        opaqueCounter = counter % 128;

        // read from the column updateRomInfo writes
        RomInfo queryObject = VmosProviderClient.queryObject(vmId, "rom_info", RomInfo.class);

        counter = opaqueCounter + 45;
        opaqueState = counter % 128;

        if (counter % 2 != 0) {
            return queryObject;
        }
        int length = ((Object[]) null).length;
        return queryObject;
    }

    /**
     * Reads default_env_info, the column updateDefaultEnvInfo fills alongside env_info.
     */
    static VMOSEnvInfo queryDefaultEnvInfo(int vmId) {
        int counter = opaqueState + 95;
        opaqueCounter = counter % 128;

        VMOSEnvInfo vmosEnvInfo = VmosProviderClient.queryObject(vmId, "default_env_info", VMOSEnvInfo.class);
        counter = opaqueCounter + 73;
        opaqueState = counter % 128;

        return vmosEnvInfo;
    }


    /**
     * Issues the provider call getEngineCallback with vm_id in the extras and returns the binder
     * stored under engine_callback_binder; the passed context supplies the resolver while the URI
     * comes from the app context.
     */
    static IBinder getEngineCallbackBinder(Context context, int vmId) {
        Bundle bundle = new Bundle();
        bundle.putInt("vm_id", vmId);

        Uri uri = UriHelper.getCallUri(VMOSAppContext.getContext());
        Bundle extras = context.getContentResolver().call(uri, "getEngineCallback", null, bundle);
        IBinder binder = extras.getBinder("engine_callback_binder");
        int counter = opaqueState + 73;
        opaqueCounter = counter % 128;

        if (counter % 2 != 0) {
            ((VmInfoStore) null).superHashCode();
            return binder;
        }
        return binder;
    }


    /**
     * Works on the input two chars at a time: each pair goes through 16 rounds, and each round
     * subtracts from one half a mix of the other half (shifted left 4 and right 5, offset by two
     * key chars) and a running sum. The sum starts at 58224 and drops by 40503 per round, and char
     * arithmetic wraps at 16 bits. The input must have even length, and length must not exceed it.
     */
    private static String decodeString(String str, int length) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (CipherState.lock) {
            int initialSum = 58224;
            char[] result = new char[charArray.length];
            // The shared position lives in CipherState, which is why the whole loop holds
            // CipherState.lock.
            CipherState.position = 0;
            char[] block = new char[2];
            while (CipherState.position < charArray.length) {
                block[0] = charArray[CipherState.position];
                block[1] = charArray[CipherState.position + 1];
                int sum = initialSum;
                for (int round = 0; round < 16; round++) {
                    block[1] = (char) (block[1] - ((block[0] + sum) ^ (((block[0] << 4) + ((int) keyC)) ^ ((block[0] >>> 5) + ((int) keyD)))));
                    block[0] = (char) (block[0] - ((sum + block[1]) ^ (((block[1] << 4) + ((int) keyB)) ^ ((block[1] >>> 5) + ((int) keyA)))));
                    sum -= 40503;
                }
                result[CipherState.position] = block[0];
                result[CipherState.position + 1] = block[1];
                CipherState.position += 2;
            }
            // Only the first length decoded chars form the returned string.
            return new String(result, 0, length);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
