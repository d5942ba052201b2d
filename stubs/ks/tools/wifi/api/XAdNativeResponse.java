// Stand-in for the content/ad SDK's native ad response (the "米积" rows of AdBean); no such ad
// is ever delivered here.
package ks.tools.wifi.api;

public interface XAdNativeResponse {
}
