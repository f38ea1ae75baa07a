package com.alivc.mpflibrary;

/**
 * 客户端资源
 */
public final class R {
    private R() {
    }
}
