/*
 * Wraps a target object behind a java.lang.reflect proxy and logs calls to methods marked with
 * LogField. invoke asks searchMethod for the annotated declaration and logs the arguments that
 * inParameter builds. It then forwards the call to the wrapped object and logs the result,
 * filtered by checkResultSecretInfo, with the elapsed time. Argument values whose LogField name
 * appears in the lists in checkSecretInfo are masked or passed through SecretUtils before logging.
 * Methods without the annotation are forwarded unchanged and are not logged.
 */
package com.zentafen.common.proxy;

import android.text.TextUtils;

import com.zentafen.common.utils.LogUtil;
import com.zentafen.common.utils.SecretUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogProxyHandler implements InvocationHandler{
    private static final String TAG = "LogProxyHandler";

    /**
     * Target that receives every proxied call; its class's simple name also appears in each log
     * line.
     */
    private final Object object ;

    public LogProxyHandler(Object object) {
        this.object = object;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Taken before the annotation lookup and the argument logging, so the reported time
        // includes that logging work as well as the call itself.
        long inTime = System.currentTimeMillis();

        // The lookup runs on every call; a null result means the method is forwarded without any
        // logging.
        Method interMethod = searchMethod(method);
        boolean hasAnnotation = interMethod != null;

        if (hasAnnotation) {
            LogUtil.i(TAG, "对外接口 [" + object.getClass().getSimpleName() + "] " + method.getName() +
                    " 入参为：" + inParameter(interMethod, args));
        }

        // 获取方法的返回值
        Object result;
        try {
            result = method.invoke(object, args);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the target, so callers of the proxy see the
            // original exception rather than the reflection wrapper.
            throw e.getTargetException();
        }

        if (hasAnnotation) {
            long outTime = System.currentTimeMillis();
            LogUtil.i(TAG, "对外接口 [" + object.getClass().getSimpleName() + "] " + method.getName() + " 返回值为：" +
                    checkResultSecretInfo(interMethod, result) + "    接口耗时：" + (outTime-inTime) + "ms");
        }

        return result;
    }

    /**
     * 查找拥有注解的方法
     */
    private Method searchMethod(Method method) {
        if (null == method) {
            return null;
        }

        String methodName = method.getName();
        // Matches by name only among the methods declared by the same class or interface. With
        // overloads, the first annotated method of that name returned by getDeclaredMethods is
        // used, not necessarily the one being called.
        for (Method interMethod : method.getDeclaringClass().getDeclaredMethods()) {
            if (interMethod.getName().equals(methodName) && interMethod.getAnnotation(LogField.class) != null) {
                return interMethod;
            }
        }
        return null;
    }

    /**
     * 判断接口参数是否含有LogField注解，若含有则拼装接口参数
     */
    protected String inParameter(Method method, Object[] args) {
        if (null == args) {
            return "无参数";
        }

        StringBuilder data = new StringBuilder();
        LogField logField = method.getAnnotation(LogField.class);
        if (null != logField) {
            String[] names = logField.value();
            // Each argument is paired with the LogField name at the same index, and arguments past
            // the end of the name array or with an empty name are left out. For example, names
            // {"user","pwd"} with args ("a","123",5) log only the first two arguments.
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    String nullName = names.length > i ? names[i] : "";
                    if (!TextUtils.isEmpty(nullName)) {
                        data.append("\"").append(nullName).append("\"").append(":").append("null")
                                .append(", ");
                    }
                    continue;
                }
                String name = names.length > i ? names[i] : "";
                if (!TextUtils.isEmpty(name)) {
                    String argStr = args[i] != null ? args[i].toString() : "";
                    String checkArg = checkSecretInfo(name, argStr);
                    data.append("\"").append(name).append("\"").append(":").append(checkArg)
                            .append(", ");
                }
            }
        } else {
            return "无注解";
        }

        // Empty when every argument was skipped for lack of a name, so a method with arguments can
        // still report no parameters.
        if (data.length() == 0) {
            return "无参数";
        } else {
            // Drops the trailing ", " left after the last entry, then strips newlines so the whole
            // argument list stays on one log line.
            data = new StringBuilder(data.substring(0, data.length() - 2));
            String checkRN = data.toString().replaceAll("\n", "");
            data = new StringBuilder(checkRN);
            return "{" + data + "}";
        }
    }

    /**
     * 日志敏感信息检测
     */
    protected String checkSecretInfo(String name, String argStr) {
        // Matching against both lists is exact and case-sensitive on the LogField name, so a name
        // differing only in case gets no special handling.
        String[] nameLists = {"name", "uername", "authData", "cipherStr", "tgt", "authnContextId", "appKey", "appSecret"};
        String[] encryptLists = {"pin", "pass", "Pwd", "passWord", "newPasswd", "oldPasswd", "passwd", "pwd"};
        List<String> nameList = Arrays.asList(nameLists);
        List<String> encryptList = Arrays.asList(encryptLists);

        // Names in the second list take priority and go through replaceStr2Star, names found only
        // in the first list go through encryptInfo, and any other name is logged as the plain
        // toString value.
        if (encryptList.contains(name)) {	//PIN码、登录密码、修改密码，使用***代替
            argStr = SecretUtils.replaceStr2Star(argStr);
        } else if (nameList.contains(name)) { //用户信息需要加密
            argStr = SecretUtils.encryptInfo(argStr);
        }
        return argStr;
    }

    /**
     * 日志敏感信息检测
     */
    protected String checkResultSecretInfo(Method method, Object object) {
        String resultStr;

        // Null results and results whose toString is empty both log as an empty string.
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return "";
        } else {
            try {
                // Only results whose toString parses as a JSON object get the sessionId
                // replacement; anything else, including JSON arrays, fails parsing and falls back
                // to the raw toString in the catch.
                JSONObject objJson = new JSONObject(object.toString());
                String sessionId = objJson.optString("sessionId");
                if (!TextUtils.isEmpty(sessionId)) {
                    objJson.put("sessionId", SecretUtils.encryptInfo(sessionId));
                }

                resultStr = objJson.toString();
            } catch (JSONException e) {
                LogUtil.d(TAG, "checkResultSecretInfo: method=" + method.getName() + ", object=" + object);
                resultStr = object.toString();
            }
        }

        return resultStr;
    }

}
