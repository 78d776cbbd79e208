// Image chooser stand-in: several picked images (this stand-in picks one at a time and never sends it).
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}
