// Replacement for the live-wallpaper library's com.byteww.wallpaper.WallPaperUtils (a Kotlin
// object, hence INSTANCE): tells whether this app's live wallpaper service is the one set.
package com.byteww.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public final class WallPaperUtils {
    public static final WallPaperUtils INSTANCE = new WallPaperUtils();

    private WallPaperUtils() {
    }

    public boolean isServiceAlive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
