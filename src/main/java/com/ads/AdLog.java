/*
 * Writes a debug log line under the tag ADUNION, but only while the SDK debug flag is on.
 */
package com.ads;

import android.util.Log;

public class AdLog {
    public static void log(String s){
        if(AdSdk.getInstance().isDebug()){
            Log.d("ADUNION", s);
        }
    }

}
