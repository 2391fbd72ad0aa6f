/*
 * Holds a JSON configuration made by merging a server response over built-in defaults, and answers
 * string and object lookups from it. The constructor parses the defaults, reads first-launch and
 * last-check times from shared preferences, and replays the last cached response from app-private
 * storage. checkForUpdate throttles refreshes and starts a thread that runs fetchRemoteConfig,
 * which records the check time, downloads the body, caches the raw bytes, transforms them with
 * decodeBytes and merges them through applyResponse. The volatile config field is only ever
 * replaced by a fully built object, so readers on other threads see either the old map or the new
 * one.
 */
package com.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ads.AdSdk;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {

    private static String prefix = "CONFIGCENTER";
    private static String cacheFileName = "ccdata.db";
    /**
     * decodeBytes adds this to every byte, modulo 256. Both the cache replay and the fetch apply
     * it exactly once to the raw bytes.
     */
    private static int shift = 43;

    private String host;
    private int appVersionCode;
    private SharedPreferences prefs;
    private JSONObject defaultConfig;
    /**
     * Volatile because applyResponse swaps it on the fetch thread while the getters read it on
     * other threads.
     */
    private volatile JSONObject config;
    /**
     * Epoch milliseconds stored under the preference keys "fi" and "lc"; checkForUpdate compares
     * the current time against both.
     */
    private long firstLaunchTime;
    private long lastCheckTime;

    public ConfigCenter(Context context, String defaultConfig, String host){
        try {
            this.defaultConfig = new JSONObject(defaultConfig);
        } catch (JSONException e){
            e.printStackTrace();
        }
        // Readers start on a copy of the defaults, so a missing or unreadable cache still leaves
        // every default key available.
        this.config = copyJson(this.defaultConfig);
        this.host = host;

        loadPrefs(context);
        PackageInfo packageInfo = getPackageInfo(context);
        appVersionCode = packageInfo != null ? packageInfo.versionCode : -1;

        // The buffer is sized to the cache file. When the file is absent its length is 0 and
        // openFileInput fails inside readCacheFile, so len stays 0 and nothing is applied.
        byte[] buff = new byte[(int) context.getFileStreamPath(cacheFileName).length()];
        int len = readCacheFile(context, cacheFileName, buff);
        if( len > 0 ){
            // The cache holds the bytes as they were received, so they go through the same
            // transform as a fresh download before parsing.
            decodeBytes(buff, len);
            applyResponse(buff, len);
        }
    }

    /**
     * Uses one read call and returns the count it reports, which can be smaller than the buffer.
     * Returns 0 when opening or reading throws.
     */
    private int readCacheFile(Context context, String filename, byte[] buff){
        int len = 0;
        try {
            FileInputStream fis = context.openFileInput(filename);
            len = fis.read(buff);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Makes a shallow copy in which nested JSONObject and JSONArray values are shared with src. A
     * merge therefore replaces only top-level keys.
     */
    private JSONObject copyJson(JSONObject src) {
        JSONObject result = new JSONObject();

        Iterator iter = src.keys();
        while( iter.hasNext() ){
            String key = (String) iter.next();
            try {
                result.put(key, src.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void writeCacheFile(Context context, String filename, byte[] buff, int len){
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(buff, 0, len);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: byte 100 plus 43 is 143, which casts back to -113. Byte -50 plus 43 is -7, and
     * Java's remainder keeps that sign, so it stays -7 (0xF9).
     */
    private void decodeBytes(byte[] bytes, int len) {
        for( int i=0; i<len; i++){
            bytes[i] = (byte)((bytes[i] + shift) % 256);
        }
    }

    /**
     * commit writes synchronously. fetchRemoteConfig calls this first, so a failed request still
     * counts as a check and postpones the next one by the four-hour throttle.
     */
    private void updateLastCheckTime() {
        lastCheckTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lc", lastCheckTime);
        editor.commit();
    }

    // Returns false if the response is not JSON or has retcode 0; otherwise merges it over the
    // defaults into a new config, which then replaces the one readers see.
    private boolean applyResponse(byte[] bytes, int len){
        try {
            String str = new String(bytes, 0, len);
            JSONObject json = new JSONObject(str);

            // Only a retcode of exactly 0 rejects the body. With {"retcode":0} the config stays
            // unchanged. With {"retcode":1,"n":"hi"} both keys are merged in.
            if (json.has("retcode") && json.getInt("retcode") == 0){
                return false;
            }

            // The merge starts from the defaults, not from the current config. Keys that an
            // earlier response set and this one lacks therefore revert to their defaults.
            JSONObject merged = copyJson(defaultConfig);
            Iterator iter = json.keys();
            while( iter.hasNext() ){
                String key = (String) iter.next();
                merged.put(key, json.get(key));
            }
            // This assignment comes last, so a JSONException partway through leaves the previous
            // config in place.
            config = merged;

            return true;

        } catch (JSONException e){
            e.printStackTrace();
            return false;
        }

    }

    private void loadPrefs(Context context){
        prefs = context.getSharedPreferences("cc_logs", Context.MODE_PRIVATE);
        firstLaunchTime = prefs.getLong("fi", 0);
        lastCheckTime = prefs.getLong("lc", 0);

        // A stored value of 0 means the key was never written, so "fi" is written only on the
        // first run.
        if( firstLaunchTime == 0 ){
            firstLaunchTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("fi", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * Returns null on any failure, and the constructor maps that to a version code of -1.
     */
    private static PackageInfo getPackageInfo(Context context){
        try{
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_CONFIGURATIONS);
            return info;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public interface Listener {
        void onConfigCenterUpdated();
    }

    /**
     * Returns "n" unless "maxv" is set and is below the app's version code. With maxv "120",
     * version 121 gets "" and version 120 gets the notice. maxv is ignored when the version is -1,
     * and a non-numeric maxv makes parseInt throw to the caller.
     */
    public String getNotice(){
        if( appVersionCode != -1 ){
            String maxvString = getString("maxv");
            if( !maxvString.equals("") ){
                int maxv = Integer.parseInt(maxvString);
                if( maxv < appVersionCode ){
                    return "";
                }
            }
        }

        return getString("n");
    }

    private Listener listener;
    public String getString(String key){
        // optString gives "" for an absent key, which is the empty case getNotice tests for.
        return config.optString(key);
    }
    public void setListener(Listener listener){
        this.listener = listener;
    }
    /**
     * Outside debug mode, returns false without fetching within 60 s of first launch or within 4 h
     * (14,400,000 ms) of the last check. Otherwise it returns true, meaning a fetch has started,
     * not that the config changed.
     */
    public boolean checkForUpdate(final Context context){
        if (!AdSdk.getInstance().isDebug()) {
            long t = System.currentTimeMillis();
            if (t - firstLaunchTime < 60 * 1000) return false;
            if (t - lastCheckTime < 4 * 60 * 60 * 1000) return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchRemoteConfig(context);
            }
        }).start();
        return true;
    }
    public JSONObject getJsonObject(String key){
        return config.optJSONObject(key);
    }
    /**
     * Reads the defaults as parsed, ignoring any merged response. optJSONObject returns null when
     * the key is absent or does not hold an object.
     */
    public JSONObject getDefaultJsonObject(String key){
        return defaultConfig.optJSONObject(key);
    }

    /**
     * Performs blocking network I/O, so call it off the main thread, as checkForUpdate does.
     */
    public void fetchRemoteConfig(Context context){
        updateLastCheckTime();

        String originUrl = String.format("http://%s/cgi-bin/android/useslog", host);
        if (AdSdk.getInstance().isDebug())
            originUrl = String.format("http://%s/cgi-bin/config_test/useslog", host);

        // The query carries the package name, the app version code (-1 if unknown) and a fixed
        // client version string.
        StringBuilder urlBuilder = new StringBuilder(originUrl)
                .append(String.format("?id=%s&v=%d&cv=%s",
                        context.getPackageName(), appVersionCode, "1.2.3"));

        try{
            URL url = new URL(urlBuilder.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestProperty("Connection", "close");
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[4096];
                // Copies the whole stream into one array, 4096 bytes at a time, until read returns
                // -1.
                for (int n; (n = in.read(buff)) != -1; ) out.write(buff, 0, n);
                buff = out.toByteArray();
                int len = buff.length;
                if( len > 0 ) {
                    // The cache is written before the transform and before applyResponse checks
                    // the body, so it is overwritten even by a body that is then rejected.
                    writeCacheFile(context, cacheFileName, buff, len);
                    decodeBytes(buff, len);
                    boolean changed = applyResponse(buff, len);
                    // The listener runs on the fetching thread and only when the merge replaced
                    // the config.
                    if (changed && listener != null){
                        listener.onConfigCenterUpdated();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            finally {
                // Runs whether or not reading succeeded, releasing the connection.
                conn.disconnect();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
