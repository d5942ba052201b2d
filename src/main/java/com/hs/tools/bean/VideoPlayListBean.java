package com.hs.tools.bean;

/**
 * One page of videos from api/getVideoList or api/getPushList. No caller reads a field of it yet.
 */
public class VideoPlayListBean {
}
