package com.melrotra.yunshanphone.billtoparty;

// 用来占位
public class PlaceholderHolder {
}
