/*
 * Reads the Wi-Fi IPv4 address from WifiManager and formats it as dotted decimal, returning an
 * error text instead when the lookup throws.
 */
package com.zendatia.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetWorkUtils {

    /**
     * The first octet sits in the lowest byte, so 0x0100A8C0 prints as 192.168.0.1.
     */
    public static String int2ip(int i) {
        StringBuilder sBuilder = new StringBuilder();
        // 最低8位为第一段
        sBuilder.append((i) & 0xff).append(".");
        // 右移8位取第二段
        sBuilder.append((i >> 8) & 0xff).append(".");
        // 右移16位取第三段
        sBuilder.append((i >> 16) & 0xff).append(".");
        // 右移24位取第四段
        sBuilder.append((i >> 24) & 0xff);
        return sBuilder.toString();
    }

    /**
     * 获取本地wifi的ip地址，出错时返回错误信息
     */
    public static String getLocalIpAddress(Context context) {
        String ip = null;
        try {
            // 获取wifi服务
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = int2ip(ipAddress);
        } catch (Exception e) {
            // Callers get a message string rather than null, so a return value is not always an
            // address.
            ip = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return ip;
    }
}
