/*
 * Parsed from the ad-free info reply; BaseMemberActivity turns expire_time from seconds into
 * milliseconds before storing it.
 */
package com.hs.tools.bean;

/**
 * The ad-free membership; memberInfo is null for a non-member.
 */
public class AdVipInfoBean {
    /**
     * Callers must check it for null, because a non-member's reply has none.
     */
    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfo {
        /**
         * Seconds since the epoch.
         */
        private String expire_time;
        private String exempt_ad_range;

        public String getExpire_time() {
            return expire_time;
        }

        public String getExempt_ad_range() {
            return exempt_ad_range;
        }
    }
}
