/*
 * Quantizes animation time into equal steps so a rotation advances in discrete jumps.
 */
package pl.meldetro.securemail.utils;

import android.view.animation.Interpolator;

public class StepInterpolator implements Interpolator {
    final float minStep = 0.01f;
    final int steps;

    public StepInterpolator(int steps) {
        this.steps = steps;
    }

    public StepInterpolator() {
        this(12);
    }

    @Override
    public float getInterpolation(float t) {
        // With 12 steps, t=0.55 gives floor(6.6)/12 = 0.5.
        return ((float) Math.floor(steps * t)) / steps;
    }
}
