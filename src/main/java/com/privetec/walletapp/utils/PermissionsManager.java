/*
 * Tracks runtime permission requests in one process-wide instance that maps each
 * PermissionsResultAction to the permissions it still lacks. A request finds the missing
 * permissions, calls onGranted at once when there are none, and otherwise records the callback and
 * asks the system for only the missing ones under code 1001. The host's onRequestPermissionsResult
 * must pass the results to notifyPermissionsChange, which settles each pending callback with
 * onGranted or onDenied and drops it.
 */
package com.privetec.walletapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限管理：申请还没有授予的权限，结果由onRequestPermissionsResult交给notifyPermissionsChange
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1001;

    private static PermissionsManager sInstance;

    // 等待结果的回调和它还没有授予的权限
    private final Map<PermissionsResultAction, Set<String>> mPendingActions = new HashMap<>();

    /**
     * Creates the shared instance on first use; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        String[] missing = addPendingAction(activity, permissions, action);
        if (missing != null) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                       PermissionsResultAction action) {
        // Checks against the hosting activity but requests through the fragment, so the results
        // arrive in the fragment's onRequestPermissionsResult.
        String[] missing = addPendingAction(fragment.getActivity(), permissions, action);
        if (missing != null) {
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    /**
     * 权限都已授予时直接回调onGranted并返回null，否则记下回调，返回要申请的权限
     */
    private String[] addPendingAction(Context context, String[] permissions, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return null;
        }
        // Registering the same action object again replaces its earlier set.
        mPendingActions.put(action, missing);
        return missing.toArray(new String[missing.size()]);
    }

    /**
     * 权限申请结果，在onRequestPermissionsResult中调用
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<PermissionsResultAction> granted = new ArrayList<>();
        Map<PermissionsResultAction, String> denied = new HashMap<>();
        // Granted results shrink a callback's set and its first denied result marks it denied;
        // pending {CAMERA, STORAGE} with CAMERA granted and STORAGE denied ends in
        // onDenied(STORAGE), while CAMERA granted alone leaves {STORAGE} pending.
        for (Map.Entry<PermissionsResultAction, Set<String>> entry : mPendingActions.entrySet()) {
            for (int i = 0; i < permissions.length; i++) {
                if (!entry.getValue().contains(permissions[i])) {
                    continue;
                }
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    entry.getValue().remove(permissions[i]);
                } else {
                    denied.put(entry.getKey(), permissions[i]);
                    break;
                }
            }
            if (!denied.containsKey(entry.getKey()) && entry.getValue().isEmpty()) {
                granted.add(entry.getKey());
            }
        }
        // Settled callbacks leave the map before any callback runs, so a callback that starts a
        // new request is neither iterated here nor removed.
        mPendingActions.keySet().removeAll(granted);
        mPendingActions.keySet().removeAll(denied.keySet());
        for (PermissionsResultAction action : granted) {
            action.onGranted();
        }
        for (Map.Entry<PermissionsResultAction, String> entry : denied.entrySet()) {
            entry.getKey().onDenied(entry.getValue());
        }
    }
}
