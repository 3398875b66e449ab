/*
 * A small stand-in for the EasyPermissions library (pub.devrel.easypermissions), which no
 * registry serves here: only the members the app calls.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在无参方法上：请求码为 value 的权限全部授予后，EasyPermissions.onRequestPermissionsResult 调用该方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
