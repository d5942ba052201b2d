/*
 * Receives the failed AdItemEntity together with the list to choose a fallback from.
 */
package com.jq.ads.listener;

import com.jq.ads.entity.AdItemEntity;

import java.util.List;

/**
 * 广告加载失败时换用备用广告
 */
public interface LoadErrListener {
    void showErrOther(AdItemEntity entity, List<AdItemEntity> list);
}
