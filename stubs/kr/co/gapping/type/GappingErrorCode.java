// Part of the Gapping 3D ad SDK stand-in: why a 3D ad could not show.
package kr.co.gapping.type;

public enum GappingErrorCode { ERROR_UNSUPPORTED_OPENGL, ERROR_ENGINE_NOT_READY }
