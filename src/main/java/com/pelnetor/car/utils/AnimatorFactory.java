/*
 * Builds property animators for views or any object with matching setters. Each single-property
 * method goes through createAnimator, which makes an ObjectAnimator on a float property such as
 * scaleX, alpha or rotation. Overloads without a duration use DEFAULT_DURATION. Combined effects
 * are AnimatorSets whose parts play together. The params are float keyframe values, so (obj, 1f,
 * 0f) animates from 1 to 0, and a single value animates from the property's current value.
 */
package com.pelnetor.car.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class AnimatorFactory {

    /**
     * In milliseconds, as passed to Animator.setDuration.
     */
    public static final int DEFAULT_DURATION = 300;

    /**
     * Scale X and scale Y get the same values and duration, so the object scales evenly.
     */
    public static Animator createScaleAnimator(Object obj, int duration, float... params) {
        return createAnimatorSet(createScaleXAnimator(obj, duration, params), createScaleYAnimator(obj, duration, params));
    }

    public static Animator createScaleAnimator(Object obj, float... params) {
        return createScaleAnimator(obj, DEFAULT_DURATION, params);
    }

    /**
     * The scale set is nested inside an outer set together with the alpha animator; scale X, scale
     * Y and alpha still all start at once.
     */
    public static Animator createScaleAlphaAnimator(Object obj, int duration, float[] scaleParams, float[] alphaParams) {
        return createAnimatorSet(createScaleAnimator(obj, duration, scaleParams), createAlphaAnimator(obj, duration, alphaParams));
    }

    public static Animator createScaleAlphaAnimator(Object obj, float[] scaleParams, float[] alphaParams) {
        return createScaleAlphaAnimator(obj, DEFAULT_DURATION, scaleParams, alphaParams);
    }

    public static Animator createRotateAnimator(Object obj, float... params) {
        return createRotateAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createScaleXAnimator(Object obj, float... params) {
        return createScaleXAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createScaleYAnimator(Object obj, float... params) {
        return createScaleYAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createAlphaAnimator(Object obj, float... params) {
        return createAlphaAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createTranslationYAnimator(Object obj, float... params) {
        return createTranslationYAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createTranslationYAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "translationY", duration, params);
    }

    public static Animator createTranslationXAnimator(Object obj, float... params) {
        return createTranslationXAnimator(obj, DEFAULT_DURATION, params);
    }

    public static Animator createTranslationXAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "translationX", duration, params);
    }

    public static Animator createRotateAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "rotation", duration, params);
    }

    public static Animator createScaleXAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "scaleX", duration, params);
    }

    public static Animator createScaleYAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "scaleY", duration, params);
    }

    public static Animator createAlphaAnimator(Object obj, int duration, float... params) {
        return createAnimator(obj, "alpha", duration, params);
    }

    /**
     * Nothing starts here; callers must call start() on the returned set.
     */
    public static AnimatorSet createAnimatorSet(Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    /**
     * ObjectAnimator finds the property's setter on obj by name, so the property string must match
     * a float setter, such as setScaleX for "scaleX".
     */
    public static Animator createAnimator(Object obj, String property, int duration, float... params) {
        if (obj == null) {
            throw new RuntimeException("object can not be null");
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(obj, property, params);
        animator.setDuration(duration);
        return animator;
    }
}
