/* Stand-in for the Xiaomi push SDK (not served here): the push service region. */
package com.xiaomi.channel.commonutils.android;

public enum Region {
    Global
}
