package com.tortenex.gamecenter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.userinfolibrary.net.ChannelUtil;

/**
 * Reports the device (imsi, imei, manufacturer) and the install channel once per start, then stops.
 */
public class PostMiscService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        String imei = "";
        try {
            imsi = telephony.getSubscriberId();
            imei = telephony.getDeviceId();
        } catch (SecurityException e) {
            // Without the phone-state permission (and always from Android 10 on) the identifiers
            // are not given out; the report goes without them.
        }
        NetService.getInstance(this).postMisc(imsi, imei, Build.MANUFACTURER, ChannelUtil.getChannel(this),
                new ResponseCallBack() {
                    @Override
                    public void handleSuccess(int npi, Object data) {
                        stopSelf();
                    }

                    @Override
                    public void handleFailure(int errCode, String message, Throwable t) {
                        stopSelf();
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
