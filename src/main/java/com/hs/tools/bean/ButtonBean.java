package com.hs.tools.bean;

/**
 * The button configuration from api/getButtonList. No caller reads a field of it yet.
 */
public class ButtonBean {
}
