/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. There is no update service: the newest
 * version is named by the Java system property umeng.update.version (its file by
 * umeng.update.url, its change log by umeng.update.log). update() compares it with the app's
 * versionName and answers on the main thread: to the listener, status 0 with an UpdateResponse
 * when it is newer, else status 1; with no listener, a newer version shows the update dialog
 * (立即更新 opens the file's address, 以后再说 closes). The wifi and check options have no effect here.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int STATUS_YES = 0;
    private static final int STATUS_NO = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Forgets the listener. */
    public static void setDefault() {
        listener = null;
    }

    public static void update(final Context context) {
        final UmengUpdateListener target = listener;
        String newest = System.getProperty("umeng.update.version");
        final UpdateResponse response;
        if (newest != null && isNewer(newest, currentVersion(context))) {
            response = new UpdateResponse();
            response.version = newest;
            response.updateLog = System.getProperty("umeng.update.log", "");
            response.path = System.getProperty("umeng.update.url");
        } else {
            response = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUpdateReturned(response != null ? STATUS_YES : STATUS_NO, response);
                } else if (response != null) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.version + "\n" + response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (response.path != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    private static boolean isNewer(String newest, String current) {
        if (current == null) {
            return true;
        }
        String[] a = newest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
