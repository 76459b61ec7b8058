package com.ss.magicTower.event;

/**
VoidEventA
**/
public final class VoidEventA{
}
