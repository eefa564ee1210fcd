/*
 * Reads a properties file, builds a CertMgrClient of the configured type, fills a UserConfig from
 * the same file and initialises the client before returning it. Both a read failure and a failed
 * initSmf become an SmfException, so a caller never receives a client that has not been
 * initialised.
 */
package com.zentafen.smf.client;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.constant.CertMgrType;
import com.zentafen.smf.exception.SmfException;
import com.zentafen.smf.model.config.user.UserConfig;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Makes an initialised client from a properties file: type (CERT_MGR_SIMPLE or
 * CERT_MGR_OFFLINE, default OFFLINE), userId, certServerUrl and param.
 */
public class CertMgrClientFactory {

    public static CertMgrClient getInstance(String propsPath) {
        Properties props = new Properties();
        // The try-with-resources block closes the stream even when load throws.
        try (InputStream in = new FileInputStream(propsPath)) {
            props.load(in);
        } catch (IOException e) {
            // Code -1 lies outside the ErrorCode range, which starts at 0x1001, so it marks a
            // config read failure.
            throw new SmfException(-1, "读取SMF配置失败 " + propsPath);
        }
        // An absent type falls back to OFFLINE, but a value that matches no constant exactly, such
        // as "SIMPLE" without its prefix, makes valueOf throw IllegalArgumentException.
        CertMgrClient client = new CertMgrClient(CertMgrType.valueOf(props.getProperty("type", "CERT_MGR_OFFLINE")));
        // Missing keys come through as null here and in the two setters below.
        UserConfig userConfig = new UserConfig(props.getProperty("userId"));
        userConfig.setCertServerUrl(props.getProperty("certServerUrl"));
        userConfig.setParam(props.getProperty("param"));
        CertMgrResponse response = client.initSmf(userConfig);
        // The server's own code and message are carried into the exception.
        if (!response.isSuccessful()) {
            throw new SmfException(response.getCode(), response.getMsg());
        }
        return client;
    }
}
