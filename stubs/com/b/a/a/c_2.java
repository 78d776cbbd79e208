// Image chooser stand-in: a picked file, copied to a local path.
package com.b.a.a;

public class c_2 {
    private final String filePath;

    public c_2(String filePath) {
        this.filePath = filePath;
    }

    public String a() {
        return filePath;
    }
}
