/*
 * A getter-only holder for the update-check reply; values are read as given, and nothing here
 * enforces the ranges its comments describe.
 */
package com.hs.tools.bean;

/**
 * The update check: the newest version, how hard to push it, and the minutes until the next check.
 */
public class CheckAppUpdateBean {
    private int interval;
    /**
     * A plain int whose values this class does not interpret.
     */
    private int forcedUpdatesStatus;
    private VersionInfo versionInfo;

    public int getInterval() {
        return interval;
    }

    public int getForcedUpdatesStatus() {
        return forcedUpdatesStatus;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Nested so the reply's version object maps to its own type.
     */
    public static class VersionInfo {
        private String vname;
        private String content;
        private String url;
        /**
         * 1 forced, 2 once per version, 3 once per day.
         */
        private int strength;

        public String getVname() {
            return vname;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getStrength() {
            return strength;
        }
    }
}
