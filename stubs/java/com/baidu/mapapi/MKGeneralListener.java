/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had: the type of the listener
 * BMapManager.init takes (the app passes null; the stand-in reports nothing).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
