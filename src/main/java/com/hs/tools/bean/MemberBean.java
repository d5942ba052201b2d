/*
 * BaseMemberActivity reads it to choose the status line and to turn a checked plan position into
 * the times sent with the order.
 */
package com.hs.tools.bean;

import java.util.List;

/**
 * The membership info from api/getMemberInfo: whether the visitor is a member, until when, and the
 * plans on sale.
 */
public class MemberBean {
    /**
     * Compared with 1 for a current member, and relied on only together with a non-empty
     * expire_time.
     */
    private int is_vip;
    /**
     * Seconds since the epoch; empty for one who never was a member.
     */
    private String expire_time;
    /**
     * Its order is the order of the radio buttons on the membership screen.
     */
    private List<Plan> plans;

    public int getIs_vip() {
        return is_vip;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public static class Plan {
        /**
         * The months bought, as unifiedOrder's times.
         */
        private int times;
        private String name;
        private String price;

        public int getTimes() {
            return times;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
