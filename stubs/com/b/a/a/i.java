// Image chooser stand-in: told the picked file.
package com.b.a.a;

public interface i {
    void a(c_2 file);

    void a(String reason);
}
