package com.galtator.provider;

import android.content.Context;
import android.net.Uri;

/**
 * URIs of the SDK server's provider (authority "<package>.vmos.provider", declared in the
 * manifest): the provider itself for its calls, and one path per table.
 */
public class UriHelper {

    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".vmos.provider");
    }

    public static Uri getCallUri(Context context) {
        return getProviderUri(context);
    }

    public static Uri getContentUri(Context context) {
        return getProviderUri(context);
    }

    public static Uri buildUri(Context context, String table) {
        return getProviderUri(context).buildUpon().appendPath(table).build();
    }

    public static Uri getTableUri(Context context, String table) {
        return buildUri(context, table);
    }
}
