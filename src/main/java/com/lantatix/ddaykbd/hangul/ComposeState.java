/*
 * Mutable pair of a text and a pending flag; reset returns them to null and false.
 */
package com.lantatix.ddaykbd.hangul;

public class ComposeState {
  public String text;

  public boolean pending;

  public void reset() {
    text = null;
    pending = false;
  }
}
