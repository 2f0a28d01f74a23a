/* Stand-in for xUtils 2's display settings (see BitmapUtils): the loading and failed images. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
    public int loadingImage;
    public int loadFailedImage;
}
