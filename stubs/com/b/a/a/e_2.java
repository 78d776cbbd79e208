// Image chooser stand-in: several picked images (this stand-in picks one at a time and never sends it).
package com.b.a.a;

import java.util.List;

public class e_2 {
    private final List<d_2> images;

    public e_2(List<d_2> images) {
        this.images = images;
    }

    public List<d_2> a() {
        return images;
    }
}
