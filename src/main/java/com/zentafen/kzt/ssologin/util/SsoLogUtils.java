/*
 * Forwards debug, info, warn and error messages to LogUtil under the fixed prefix ssoSdk, joining
 * a tag and the message with two colons. In the overloads without a tag, LogUtil.generateTag
 * supplies the tag.
 */
package com.zentafen.kzt.ssologin.util;

import com.zentafen.common.utils.LogUtil;

/** 日志打印 */
public class SsoLogUtils {

  private static final String prefix = "ssoSdk";

  /**
   * 设置日志保存路径
   * @param path
   */
  private static final void setLogPath(String path) {
    LogUtil.setLogPath(path);
  }

  /** debug log */
  public static void d(String tag, String msg) {
    // Example: d with tag Login and message start logs Login::start under ssoSdk.
    LogUtil.d(prefix, tag + "::" + msg);
  }

  /** debug log */
  public static void d(String msg) {
    LogUtil.d(prefix, LogUtil.generateTag() + "::" + msg);
  }

  /** info log */
  public static void i(String tag, String msg) {
    LogUtil.i(prefix, tag + "::" + msg);
  }

  /** info log */
  public static void i(String msg) {
    LogUtil.i(prefix, LogUtil.generateTag() + "::" + msg);
  }

  /** warn log */
  public static void w(String tag, String msg) {
    LogUtil.w(prefix, tag + "::" + msg);
  }

  /** warn log */
  public static void w(String msg) {
    LogUtil.w(prefix, LogUtil.generateTag() + "::" + msg);
  }

  /** error log */
  public static void e(String tag, String msg) {
    LogUtil.e(prefix, tag + "::" + msg);
  }

  /** error log */
  public static void e(String msg) {
    LogUtil.e(prefix, LogUtil.generateTag() + "::" + msg);
  }

  /** 错误规范log */
  public static void error(String msg, Exception e) {
    // Here the prefix goes into the message itself, giving ssoSdk::msg, and the exception is
    // passed along.
    LogUtil.error(prefix + "::" + msg, e);
  }
}
