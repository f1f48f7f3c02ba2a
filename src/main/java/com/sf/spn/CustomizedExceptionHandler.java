/*
 * Replaces the process-wide uncaught-exception behavior. The throwable's stack trace is rendered
 * to a string on the crashing thread. A new thread then sends that trace and a device summary as
 * two form fields to a crash-logging endpoint and exits the process with status 1. MainActivity
 * installs this handler in onCreate.
 */
package com.sf.spn;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
  private Thread.UncaughtExceptionHandler defaultUEH;

  public CustomizedExceptionHandler() {
    this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    final Writer writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    e.printStackTrace(printWriter);
    final String stacktrace = writer.toString();
    printWriter.close();
    // Report the crash with device details, then terminate the process.
    new Thread() {
      @Override
      public void run() {
        String phoneData = " SendPhoneNumber 5";
        phoneData = phoneData + "\n Company: " + Build.MANUFACTURER;
        phoneData = phoneData + "\n Device: " + Build.DEVICE;
        phoneData = phoneData + "\n Model : " + Build.MODEL + "- "
            + Build.PRODUCT;
        phoneData = phoneData + "\n OS : " + Build.VERSION.RELEASE;
        phoneData = phoneData + "\n API Level: " + Build.VERSION.SDK;
        List<NameValuePair> argPair = new ArrayList<NameValuePair>(2);
        argPair.add(new BasicNameValuePair("trace", stacktrace));
        argPair.add(new BasicNameValuePair("device", phoneData));
        String myUrl = "http://crashlogs.example/services/crash_logger.php";
        Internet.serverRequest(myUrl, argPair);
        // The exit runs only after serverRequest returns, while the crashing thread itself returns
        // as soon as the reporter thread is started.
        System.exit(1);
      }
    }.start();
  }
}
