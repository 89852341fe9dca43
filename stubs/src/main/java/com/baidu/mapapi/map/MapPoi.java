package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MapPoi (the real SDK can't be had here): a place label of the
 * base map that was tapped. The stand-in map draws no place labels, so none is ever reported.
 */
public class MapPoi {
}
