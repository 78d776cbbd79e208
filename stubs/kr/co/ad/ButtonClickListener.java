// Part of the Adlib 3D ad stand-in: hears which overlay button was pressed.
package kr.co.ad;

public interface ButtonClickListener {
    void onButtonClick(int buttonType);
}
