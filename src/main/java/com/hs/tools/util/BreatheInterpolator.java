/*
 * Maps animation progress to one pulse: a sine rise from 0 to 1 over the first third of the input,
 * then a squared sine fall back to 0 over the rest.
 */
package com.hs.tools.util;

import android.animation.TimeInterpolator;

public class BreatheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float p = 6.0f;
        float a = 0.33333334f;
        float t = 0.6666666f;
        float s = 2.6666667f;
        float c = 0;
        float pi = 3.1416f;
        float x = input * p;
        double factor = 0.5;
        float f;
        // With x = input*6, this branch covers x in [0,2) and f = pi/2*(x-1): input 0 gives 0,
        // near 1/3 gives near 1. The next branch uses f = pi/4*(x-8): at x=2, sin(-1.5pi)=1 gives
        // 1, falling toward 0 as x nears 6. Input 1 or beyond returns 0.
        if (x >= c && x < (1 - t) * p) {
            f = pi / (p * a) * (x - ((p * a) / 2.0f) - c);
            return (float) (Math.sin(f) * factor + factor);
        } else if (x >= (1 - t) * p && x < p) {
            f = pi / (t * p) * (x - (s * p / 2.0f) - c);
            return (float) Math.pow(Math.sin(f) * factor + factor, 2);
        }
        return 0f;
    }
}
