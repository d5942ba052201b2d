// Stand-in for the content/ad SDK's feed item: here a news item of the local JSON file that
// NativeCPUManager serves. The stand-in serves no app-download ads.
package ks.tools.wifi.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    /** "news" or "video"; "news" when the item names none. */
    String getType();

    String getTitle();

    String getAuthor();

    /** Up to three image URLs, possibly none. */
    List<String> getImageUrls();

    /** "yyyy-MM-dd HH:mm". */
    String getUpdateTime();

    int getReadCounts();

    boolean isNeedDownloadApp();

    String getAppPackageName();

    void onImpression(View view);

    /** Opens the item's url. */
    void handleClick(View view);
}
