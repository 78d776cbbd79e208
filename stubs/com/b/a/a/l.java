// Image chooser stand-in (the image-chooser library is not served): told the picked or captured image.
package com.b.a.a;

public interface l {
    void a(d_2 image);

    void a(e_2 images);

    void a(String reason);
}
