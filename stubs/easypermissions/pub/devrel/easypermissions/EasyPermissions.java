/*
 * A small stand-in for the EasyPermissions library (pub.devrel.easypermissions), which no
 * registry serves here: only the members the app calls.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * 运行时权限：检查、向系统申请，以及授予后调用 @AfterPermissionGranted 方法
 */
public class EasyPermissions {

    /**
     * 所有权限是否都已授予
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores the rationale and always asks the system; EasyPermissions would skip the request
     * when all permissions are already granted, running the annotated methods, or may show the
     * rationale first.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    /**
     * 权限结果：全部授予时调用每个 receiver 上 @AfterPermissionGranted(requestCode) 的无参方法
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Unlike the library, no receiver that implements PermissionCallbacks gets
        // onPermissionsGranted or onPermissionsDenied here.
        for (Object receiver : receivers) {
            for (Class<?> clazz = receiver.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                for (Method method : clazz.getDeclaredMethods()) {
                    AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                    if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver);
                        } catch (Exception e) {
                            throw new RuntimeException("无法调用 " + method.getName(), e);
                        }
                    }
                }
            }
        }
    }
}
