package com.ss.magicTower;

public final class R {
}
