package com.ss.magicTower.event;

/**
VoidEventC
**/
public final class VoidEventC{
}
