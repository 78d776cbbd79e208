// Part of the Gapping 3D ad SDK stand-in: kinds of 3D ad content.
package kr.co.gapping.type;

public enum GappingContentsType { BANNER, INTERSTITIAL }
