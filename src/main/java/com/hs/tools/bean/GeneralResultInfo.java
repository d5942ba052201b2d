/*
 * An immutable description of one recommendation card. Every instance reports TYPE_TOOL, so code
 * holding a list of these can branch on getType even though only one type exists here.
 */
package com.hs.tools.bean;

/**
 * A tool the result page recommends: a tap opens activityClass with from as its source.
 */
public class GeneralResultInfo {
    public static final int TYPE_TOOL = 1;

    private final String title;
    private final String description;
    private final int iconRes;
    /**
     * Any class can be given here; nothing checks that it is an Activity.
     */
    private final Class<?> activityClass;
    private final String from;

    public GeneralResultInfo(String title, String description, int iconRes, Class<?> activityClass, String from) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
        this.from = from;
    }

    /**
     * A constant rather than a stored value, so no instance can carry another type.
     */
    public int getType() {
        return TYPE_TOOL;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public String getFrom() {
        return from;
    }
}
