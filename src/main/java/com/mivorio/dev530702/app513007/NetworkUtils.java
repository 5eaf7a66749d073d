/*
 * Static network helpers: resolving a possibly relative media link against a feed address,
 * classifying the active connection as metered, and probing a URL with an HTTP HEAD request.
 * Failures are printed and turned into an empty string or false instead of being thrown.
 */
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
 public static String resolveUrl(String url, String baseFeedUrl) {
  boolean absolute = false;
  if (url == null) {
   return "";
  }
  // Links with an http:, https: or rtsp: prefix, in any letter case, count as absolute and are
  // returned unchanged.
  if ((url.length() > 4 && "http:".equalsIgnoreCase(url.substring(0, 5))) ||
   ((url.length() > 5 && "https:".equalsIgnoreCase(url.substring(0, 6))) ||
    (url.length() > 4 && "rtsp:".equalsIgnoreCase(url.substring(0, 5))))) {
   absolute = true;
  }
  if (absolute) {
   return url;
  }
  try {
   // Relative links are resolved with java.net.URI, so "ep/1.mp3" against a base whose path is
   // "/feed/rss.xml" keeps the base's scheme and host and gets the path "/feed/ep/1.mp3"; a result
   // that URLUtil rejects, or a parse failure, yields an empty string.
   URI resolved = new URI(baseFeedUrl).resolve(new URI(url));
   if (resolved != null) {
    String resolvedUrl = resolved.toString();
    if (URLUtil.isValidUrl(resolvedUrl)) {
     return resolvedUrl;
    }
   }
  } catch (URISyntaxException e) {
   e.printStackTrace();
  }
  return "";
 }

 // true only when connected and the active network is not a non-roaming Wi-Fi or Ethernet one
 public static boolean isOnMeteredNetwork(Context context) {
  NetworkInfo info = getActiveNetworkInfo(context);
  boolean unmetered;
  if (info != null && !info.isRoaming()
   && (info.getType() == ConnectivityManager.TYPE_ETHERNET || info.getType() == ConnectivityManager.TYPE_WIFI)) {
   unmetered = true;
  } else {
   unmetered = false;
  }
  if (!unmetered) {
   // A null active network, meaning there is no connection, gives false here.
   info = getActiveNetworkInfo(context);
   if (info != null && info.isConnected()) {
    return true;
   }
  }
  return false;
 }

 /**
  * Makes a blocking HEAD request and returns true only for status 200; null or empty input, parse
  * errors and I/O failures all give false.
  */
 public static boolean isUrlReachable(String url) {
  int code;
  boolean reachable = false;
  if (url == null || url.length() <= 0) {
   return false;
  }
  try {
   HttpURLConnection connection = (HttpURLConnection) new URI(url).toURL().openConnection();
   try {
    connection.setRequestMethod("HEAD");
    code = connection.getResponseCode();
   } catch (Throwable t) {
    connection.disconnect();
    throw t;
   }
   if (code == HttpURLConnection.HTTP_OK) {
    reachable = true;
   }
   connection.disconnect();
  } catch (URISyntaxException e) {
   e.printStackTrace();
   return reachable;
  } catch (MalformedURLException e) {
   e.printStackTrace();
   return reachable;
  } catch (IOException e) {
   e.printStackTrace();
   return reachable;
  } catch (IllegalArgumentException e) {
   e.printStackTrace();
   return reachable;
  }
  return reachable;
 }

 static NetworkInfo getActiveNetworkInfo(Context context) {
  return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
 }
}
