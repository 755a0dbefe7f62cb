// Stand-in for AdMob's AdSize: the size AdMob asks a banner for.
package com.google.android.gms.ads;

public class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
