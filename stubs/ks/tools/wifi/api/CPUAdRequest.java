// Stand-in for the content/ad SDK's feed request settings; the stand-in feed (NativeCPUManager)
// needs none of them, so they are only accepted.
package ks.tools.wifi.api;

public class CPUAdRequest {
    private CPUAdRequest() {
    }

    public static class Builder {
        public Builder setCustomUserId(String userId) {
            return this;
        }

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
