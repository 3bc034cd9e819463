/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener: gets the result of
 * UmengUpdateAgent.update (status 0 = a newer version, 1 = none).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
