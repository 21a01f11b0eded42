package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

class DeviceIdUtil {
    static final int ADDRESS_MAC = 1;
    static final int ADDRESS_IP = 2;

    static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The Wi-Fi MAC (type 1) or IP (type 2) address, or null when there is none.
    static String getAddress(Context context, int type) {
        WifiInfo info = wifi(context).getConnectionInfo();
        if (info == null)
            return null;
        if (type == ADDRESS_MAC)
            return info.getMacAddress();
        if (type == ADDRESS_IP)
            return formatIp(info.getIpAddress());
        return null;
    }

    // The keys of the devices map are IP addresses.
    static String getOwnKey(Context context) {
        return getAddress(context, ADDRESS_IP);
    }

    static String getGatewayKey(Context context) {
        DhcpInfo dhcp = wifi(context).getDhcpInfo();
        return dhcp == null ? null : formatIp(dhcp.gateway);
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // WifiManager gives IPv4 addresses as ints in network byte order; 0 means none.
    private static String formatIp(int ip) {
        if (ip == 0)
            return null;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
