// Replacement for the live-wallpaper library's com.byteww.wallpaper.WallPaperUtils (a Kotlin
// object, hence INSTANCE): tells whether this app's live wallpaper service can be the one set.
// The host cannot load WallpaperManager on SDK 35, so the answer comes from the app's manifest:
// with no declared live-wallpaper service (android.service.wallpaper.WallpaperService), this
// app's wallpaper is never the one set and the answer is false.
package com.byteww.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

public final class WallPaperUtils {
    public static final WallPaperUtils INSTANCE = new WallPaperUtils();

    private WallPaperUtils() {
    }

    public boolean isServiceAlive(Context context) {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
