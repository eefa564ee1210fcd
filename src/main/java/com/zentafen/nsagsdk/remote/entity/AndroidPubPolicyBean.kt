/*
 * Holds the client policy as nullable sub-beans for SSO, portal, nodes, PIN rules and checks, plus
 * two flags that default to false.
 */
package com.zentafen.nsagsdk.remote.entity

/**
 *客户端策略
 */
class AndroidPubPolicyBean {
    //单点登录策略
    var sso: SsoBean? = null
    //导航策略
    var portal: PortalBean? = null
    var eventCert: Boolean = false
    //节点列表
    var nodes: List<NodesBean>? = null
    //pin码策略
    var pinRules: PinRulesBean? = null
    //安全检查策略
    var checkPolicy: CheckPolicyBean? = null
    //国密传输策略
    var sm2Encrypt: Boolean = false
}
