// Stand-in for the content/ad SDK's news feed. It serves the items of the local JSON file that
// the system property wifi.news.file names (see README), PAGE_SIZE items a page, the same for
// every channel; answers come later, on the main thread.
package ks.tools.wifi.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {
    private static final String TAG = "NativeCPUManager";
    private static final int PAGE_SIZE = 10;
    private static final int ERROR_NO_DATA = -1;

    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    /**
     * Page 1 is the first PAGE_SIZE items. A page past the last item answers an empty list; a
     * missing or unreadable file answers onAdError.
     */
    public void loadAd(final int page, int channelId, boolean showAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IBasicCPUData> items;
            try {
                items = readItems();
            } catch (IOException | JSONException e) {
                Log.w(TAG, "no news: " + e.getMessage());
                listener.onAdError(e.getMessage(), ERROR_NO_DATA);
                return;
            }
            int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
            int to = Math.min(from + PAGE_SIZE, items.size());
            listener.onAdLoaded(new ArrayList<>(items.subList(from, to)));
        });
    }

    private static List<IBasicCPUData> readItems() throws IOException, JSONException {
        String path = System.getProperty("wifi.news.file");
        if (TextUtils.isEmpty(path)) {
            throw new IOException("wifi.news.file is not set");
        }
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        JSONArray array = new JSONArray(text);
        List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new NewsItem(array.getJSONObject(i)));
        }
        return items;
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int code);

        void onDisLikeAdClick(int position, String reason);

        void onAdStatusChanged(String downloadApplicationPackage);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private static class NewsItem implements IBasicCPUData {
        private final JSONObject json;

        NewsItem(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getType() {
            return json.optString("type", "news");
        }

        @Override
        public String getTitle() {
            return json.optString("title");
        }

        @Override
        public String getAuthor() {
            return json.optString("author");
        }

        @Override
        public List<String> getImageUrls() {
            List<String> urls = new ArrayList<>();
            JSONArray images = json.optJSONArray("images");
            for (int i = 0; images != null && i < images.length() && urls.size() < 3; i++) {
                urls.add(images.optString(i));
            }
            return urls;
        }

        @Override
        public String getUpdateTime() {
            return json.optString("time");
        }

        @Override
        public int getReadCounts() {
            return json.optInt("readCount");
        }

        @Override
        public boolean isNeedDownloadApp() {
            return false;
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public void onImpression(View view) {
        }

        @Override
        public void handleClick(View view) {
            String url = json.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app opens " + url);
            }
        }
    }
}
