package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

public final class NetworkUtils {
 /**
  * Absolute http, https or rtsp URLs come back unchanged. Others are resolved against baseFeedUrl.
  * Returns "" for null, bad syntax or an invalid result.
  */
 public static String resolveUrl(String url, String baseFeedUrl) {
  int i = 0;
  if (url == null) {
   return "";
  }
  // Length checks keep substring in range for short strings.
  if ((url.length() > 4 && "http:".equalsIgnoreCase(url.substring(0, 5))) ||
   ((url.length() > 5 && "https:".equalsIgnoreCase(url.substring(0, 6))) ||
    (url.length() > 4 && "rtsp:".equalsIgnoreCase(url.substring(0, 5))))) {
   i = 1;
  }
  if (i != 0) {
   return url;
  }
  try {
   URI u = new URI(baseFeedUrl).resolve(new URI(url));
   if (u != null) {
    String s = u.toString();
    if (URLUtil.isValidUrl(s)) {
     return s;
    }
   }
  } catch (URISyntaxException e) {
   e.printStackTrace();
  }
  return "";
 }

 // true only when connected and the active network is not a non-roaming Wi-Fi or Ethernet one
 public static boolean isOnUnmeteredNetwork(Context ctx) {
  boolean z = true;
  NetworkInfo info = getActiveNetworkInfo2(ctx);
  boolean z2;
  // Types 1 and 9 are ConnectivityManager.TYPE_WIFI and TYPE_ETHERNET.
  if (info != null && !info.isRoaming() && (info.getType() == 9 || info.getType() == 1)) {
   z2 = true;
  } else {
   z2 = false;
  }
  if (!z2) {
   info = getActiveNetworkInfo2(ctx);
   if (info != null && info.isConnected()) {
    return z;
   }
  }
  return false;
 }

 /**
  * Sends a HEAD request, and only status 200 counts. Errors and null or empty input give false.
  * This does network I/O, so keep it off the main thread.
  */
 public static boolean isUrlReachable(String url) {
  int code;
  boolean z = false;
  if (url == null || url.length() <= 0) {
   return false;
  }
  try {
   HttpURLConnection connection = (HttpURLConnection) new URI(url).toURL().openConnection();
   try {
    connection.setRequestMethod("HEAD");
    code = connection.getResponseCode();
   } catch (Throwable th) {
    // The connection is closed on the failure path as well.
    connection.disconnect();
    throw th;
   }
   if (code == 200) {
    z = true;
   }
   connection.disconnect();
  } catch (URISyntaxException e) {
   e.printStackTrace();
   return z;
  } catch (MalformedURLException e2) {
   e2.printStackTrace();
   return z;
  } catch (IOException e3) {
   e3.printStackTrace();
   return z;
  } catch (IllegalArgumentException e4) {
   e4.printStackTrace();
   return z;
  }
  return z;
 }

 static NetworkInfo getActiveNetworkInfo2(Context context) {
  return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
 }
}
