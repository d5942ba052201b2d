package com.hs.tools.bean;

/**
 * The membership info from api/getMemberInfo. No caller reads a field of it yet.
 */
public class MemberBean {
}
