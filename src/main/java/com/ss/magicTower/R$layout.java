package com.ss.magicTower;

/**
 * Layout resource ID, regenerated with the other resource constants.
 */
public final class R$layout {
    public static final int umeng_common_download_notification = 0x7f030000;
}
