// Stand-in for the Allinpay middleware's RequestData (not served as a jar).
package com.allinpay.usdk.core.data;

public class RequestData extends BaseData {
}
