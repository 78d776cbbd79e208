// Part of the Gapping 3D ad SDK stand-in: whether the 3D ad's menu shows.
package kr.co.gapping.type;

public enum GappingMenuState { ENABLE, DISABLE }
