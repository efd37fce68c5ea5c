// Stand-in for the Allinpay middleware's ResponseData (not served as a jar).
package com.allinpay.usdk.core.data;

public class ResponseData extends BaseData {
}
