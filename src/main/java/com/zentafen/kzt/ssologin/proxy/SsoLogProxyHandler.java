/*
 * Customizes LogProxyHandler so that the arguments of calls to a method named reportStatic are
 * logged as an empty string. ResultBean return values are reduced to a short status line, and
 * every other case is passed to the parent's handling.
 */
package com.zentafen.kzt.ssologin.proxy;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogProxyHandler;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** 获取log信息日志 */
public class SsoLogProxyHandler extends LogProxyHandler {

  // 需要加白名单的接口，不打印入参
  private List<String> whiteList =
      Arrays.asList(
          "reportStatic",
          ""
          );

  public SsoLogProxyHandler(Object object) {
    super(object);
  }

  /** 过滤出参入参 */
  @Override
  protected String inParameter(Method method, Object[] args) {
    // Matched by method name only, so every overload named reportStatic is covered.
    if ("reportStatic".equals(method.getName())) {
      return "";
    } else {
      return super.inParameter(method, args);
    }
  }

  /** 处理敏感信息 */
  @Override
  protected String checkSecretInfo(String key, String value) {
    return super.checkSecretInfo(key, value);
  }

  /** 处理返回结果中的敏感信息 */
  @Override
  protected String checkResultSecretInfo(Method method, Object light) {
    // Example: a failed result with error Bad request and code 400 becomes Bad request [400]; any
    // successful result becomes just success.
    if (light instanceof ResultBean) {
      ResultBean resultBean = (ResultBean) light;
      if (resultBean.isSuccess()) {
        return "success";
      } else {
        return resultBean.getError() + " [" + resultBean.getCode() + "]";
      }
    } else {
      return super.checkResultSecretInfo(method, light);
    }
  }
}
