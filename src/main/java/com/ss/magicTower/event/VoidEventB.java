package com.ss.magicTower.event;

/**
VoidEventB
**/
public final class VoidEventB{
}
