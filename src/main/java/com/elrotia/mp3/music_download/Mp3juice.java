/*
 * Hosts one WebView that loads a fixed site and keeps it invisible under a progress bar until
 * loading has gone far enough. The WebChromeClient's progress callback does most of the work: it
 * injects JavaScript through hideSiteElements to hide parts of the page, then reveals the page.
 * The download listener hands each file to the system DownloadManager with the page's cookies and
 * user agent. The webView and progressBar fields are set in onCreate and read by the callbacks and
 * by hideSiteElements, so hideSiteElements works only after onCreate has run.
 */
package com.elrotia.mp3.music_download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import d.b.k.h_2;

import f.a.a.e_2;

/**
 * Shows elrotia.cc in a WebView. The page stays hidden behind a progress bar while it loads.
 * File downloads are passed to the system DownloadManager.
 */
public class Mp3juice extends h_2 {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3juice);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        // The bar is brought to the front so it draws over the WebView while the page is still
        // hidden.
        progressBar.bringToFront();
        webView = findViewById(R.id.juice);
        // Setting any WebViewClient keeps link navigation inside this WebView.
        // JuiceWebViewClient's overrides add nothing to the base behaviour.
        webView.setWebViewClient(new JuiceWebViewClient());
        // JavaScript must be on for the site itself and for the javascript: URLs that
        // hideSiteElements loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.loadUrl("https://elrotia.cc/");
        // The page stays invisible until a delayed runnable in onProgressChanged reveals it.
        webView.setVisibility(View.INVISIBLE);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Toast toast;
                // When the permission is denied, it is requested and this download is dropped, so
                // the user must start it again after granting.
                if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED){
                    d.i.e.a.l(Mp3juice.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    toast=e_2.f(getApplicationContext(),"Permission is required, Please Update permission and download again",Toast.LENGTH_LONG);

                }else{
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimetype);
                    // Forwarding the page's cookies and user agent lets DownloadManager make the
                    // request with the same session the WebView used.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading File...");
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // This uses the same guessFileName call as the title, so the notification
                    // matches the file saved in "Mp3Juice Download" in the public Downloads
                    // directory: from Android 10 on, only standard directories are accepted.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"Mp3Juice Download/"+URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                    toast =e_2.a(getApplicationContext(), R.string.downloadMessage, getResources().getDrawable(R.drawable.download_icon), android.R.color.holo_green_light, android.R.color.white, Toast.LENGTH_SHORT,
                            true, true);

                }
                // One show call covers both branches, since each branch only builds the toast.
                toast.show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. Each callback above 2 makes the bar visible
                // again, so it disappears only when the last runnable posted below fires. For
                // example, callbacks at 50 and then 100 both re-show the bar, and it goes away
                // about one second after the callback at 100.
                if (newProgress>2){
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Only URLs containing ".cc" get the element hiding. Every callback above 25
                // repeats it, so elements added while the page loads are caught by later passes.
                // All 30 posted runnables share the same 300 ms delay, so they run together about
                // 300 ms after this callback, after the immediate call.
                if (newProgress>25 && webView.getUrl().contains(".cc")){
                    for (int i=0; i<30; i++){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSiteElements(Mp3juice.this);
                            }
                        },(300));
                    }hideSiteElements(Mp3juice.this);
                }
                // For URLs containing ".store" the page is never revealed and stays hidden behind
                // the bar.
                if (newProgress>40 && !webView.getUrl().contains(".store")){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Each loadUrl call runs its snippet as a separate script in the current page. An element
     * missing from one snippet throws only inside that script, and the other snippets still run.
     */
    public static void hideSiteElements(Mp3juice activity) {
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('bottom-banner').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('soft-right')[0].style.display='none'; })()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('soft-top')[0].style.display='none'; })()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('soft-bottom')[0].style.display='none'; })()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('_xxa9vum')[0].style.display='none'; })()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('logo').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('text').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('nav').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('footer').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('control_sources').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('form_text').style.display='none';})()");
        activity.webView.loadUrl("javascript:(function() { " +
                "document.getElementById('text').style.display='none';})()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled only on ACTION_DOWN. Back steps through the WebView's history
        // and closes the activity only when there is nothing to go back to.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    if(webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both overrides only use the default behaviour. This class exists so that navigation stays in
     * the WebView.
     */
    private class JuiceWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
