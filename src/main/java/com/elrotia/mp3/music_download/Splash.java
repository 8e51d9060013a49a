/*
 * Launch screen that sets up push notifications from manifest metadata, then after half a second
 * opens the next activity based on a two-letter country code and finishes itself. detectCountry
 * tries the SIM country first, then the network country, then the device locale. For CDMA phones
 * it takes the network country from the home operator's mobile country code. It always returns a
 * lowercase code, with "us" as the last fallback. The next activity gets a "country" extra of
 * "pk", "in" or "ppc", not the detected code itself.
 */
package com.elrotia.mp3.music_download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import d.b.k.h_2;

import e.d.f2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Splash extends h_2 {
    public static String detectCountry(Splash context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = (tm != null ? tm.getSimCountryIso() : null);
        // The length check rejects empty or malformed values, so those fall through to the next
        // source.
        if (simCountry != null && simCountry.length() == 2) {
            return simCountry.toLowerCase();
        }

        String networkCountry = null;
        if (tm != null) {
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA devices: read the home operator's MCC through reflection.
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);

                    // A null or too short property value fails in substring. Those exceptions are
                    // caught below, and the locale fallback follows.
                    String homeOperator = (String)get.invoke(c, "ro.cdma.home.operator.numeric");

                    // The first three digits are the mobile country code. For example, "310260"
                    // gives 310, which maps to "US" and is returned as "us". Codes not in the
                    // switch leave networkCountry null, so the locale fallback is used.
                    int mcc = Integer.parseInt(homeOperator.substring(0, 3));
                    switch (mcc) {
                        case 330: networkCountry = "PR"; break;
                        case 634: networkCountry = "SD"; break;
                        case 232: networkCountry = "AT"; break;
                        case 312: case 310: case 311: case 316: networkCountry = "US"; break;
                        case 460: networkCountry = "CN"; break;
                        case 262: networkCountry = "DE"; break;
                        case 450: networkCountry = "KR"; break;
                        case 255: networkCountry = "UA"; break;
                        case 247: networkCountry = "LV"; break;
                        case 434: networkCountry = "UZ"; break;
                        case 455: networkCountry = "MO"; break;
                        case 414: networkCountry = "MM"; break;
                        case 619: networkCountry = "SL"; break;
                        case 283: networkCountry = "AM"; break;
                        case 204: networkCountry = "NL"; break;
                    }
                }
                catch (ClassNotFoundException ignored) {
                }
                catch (NoSuchMethodException ignored) {
                }
                catch (IllegalAccessException ignored) {
                }
                catch (InvocationTargetException ignored) {
                }
                catch (NullPointerException ignored) {
                }
                catch (IndexOutOfBoundsException ignored) {
                }
            }
            else {
                networkCountry = tm.getNetworkCountryIso();
            }
        }

        if (networkCountry != null && networkCountry.length() == 2) {
            return networkCountry.toLowerCase();
        }

        String country;
        // Before API 24 only the single deprecated locale field exists. From API 24 on, the first
        // entry of the locale list is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            //noinspection deprecation
            country = context.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        }
        else
        {
            country = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return country != null && country.length() == 2 ? country.toLowerCase() : "us";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        //OneSignal start

        f2.g_2 builder = f2.I(this);
        builder.i = false;
        builder.j = f2.s.Notification;
        builder.g = false;

        if (f2.L.i)
            builder.j = f2.L.j;
        f2.L = builder;

        // The context is taken out of the builder and the builder's reference to it is cleared.
        // The code below uses this local copy.
        Context context = builder.a;
        builder.a = null;

        // Any Throwable is caught and only printed, including a null metadata bundle. A setup
        // failure never stops the splash from moving on.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String newGoogleProjectNumber = bundle.getString("onesignal_google_project_number");
            String newAppId = bundle.getString("onesignal_app_id");
            // Only values longer than four characters are cut. Their first four characters are
            // dropped, so a nine-character value keeps its last five.
            if (newGoogleProjectNumber != null && newGoogleProjectNumber.length() > 4)
                newGoogleProjectNumber = newGoogleProjectNumber.substring(4);
            f2.v(context, newGoogleProjectNumber, newAppId, f2.L.b, f2.L.c);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        //One signal end


        // Delay of half a second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The handler is created on the main thread, so this runnable runs there 500 ms
                // after onCreate.
                String countryCode = detectCountry(Splash.this);
                Intent intent;
                String country = "pk";
                // The codes are two letters, so contains behaves like equality here. "pk" opens
                // Mp3juice, and every other code opens MainActivity.
                if (countryCode.contains(country)) {
                    intent = new Intent(Splash.this, Mp3juice.class);
                } else {
                    // detectCountry runs again here, which repeats the full SIM, network and
                    // locale lookup.
                    if (detectCountry(Splash.this).contains("in")){
                        intent = new Intent(Splash.this, MainActivity.class);
                        country="in";
                    }else{
                        intent = new Intent(Splash.this, MainActivity.class);
                        country="ppc";
                    }

                }
                intent.putExtra("country",country);
                startActivity(intent);
                finish();
                // Calling overridePendingTransition right after finish applies the fade animations
                // to this switch between activities.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 500);
    }
}
