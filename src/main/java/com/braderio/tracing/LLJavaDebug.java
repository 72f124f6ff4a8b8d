/*
 * Keeps a context and a name and, only when the hard-coded debug flag is true, logs and toasts
 * that name once at construction; with the flag false, constructing it has no visible effect.
 */
package com.braderio.tracing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LLJavaDebug {
    private boolean debug = false;
    private Context mContext;
    private String mName;
    private static final String TAG = "tracing java";

    public LLJavaDebug(String tmpName,Context ctx) {
        mContext=ctx;
        mName=tmpName;
        if(debug) Log.d(TAG, "LLJavaDebug Activated !!!"  + tmpName);


        if(debug) showMessage(tmpName);
    
    }

    private void showMessage(String msg) {
        Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
    }
}
