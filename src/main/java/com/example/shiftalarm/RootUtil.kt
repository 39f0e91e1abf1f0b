/*
 * Reports whether the device is rooted; isDeviceRooted returns false on every call.
 */
package com.example.shiftalarm

object RootUtil {
    fun isDeviceRooted(): Boolean {
        return false
    }
}
