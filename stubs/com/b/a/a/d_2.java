// Image chooser stand-in: a picked or captured image at a local path.
package com.b.a.a;

public class d_2 {
    private final String filePathOriginal;

    public d_2(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String a() {
        return filePathOriginal;
    }
}
