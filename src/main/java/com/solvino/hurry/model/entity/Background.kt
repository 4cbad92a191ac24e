/*
 * Lists the selectable backgrounds, each flagged as pro or basic and described by a pair of colour
 * ints for a gradient or by an optional Resource. The computed properties always yield a usable
 * colour: flatColor falls back from the gradient's first colour to the resource colour and then to
 * grey, and gradientIfExists turns a flat colour into a two-stop pair. findClosestMatch maps a
 * stored colour pair back to a basic entry.
 */
package com.solvino.hurry.model.entity

import android.graphics.Color

enum class Background(
        val isPro: Boolean,
        val gradient: Pair<Int, Int>? = null,
        val resource: Resource? = null
) {
    GRADIENT_PRO_1(true, gradient = Pair(-13690625, -57490)),
    GRADIENT_PRO_2(true, gradient = Pair(-59250, -2739)),
    GRADIENT_PRO_3(true, gradient = Pair(-1238785, -11665463)),
    GRADIENT_PRO_4(true, gradient = Pair(-6271833, -532346)),
    GRADIENT_PRO_5(true, gradient = Pair(-1098903, -24398)),

    GRADIENT_BASIC_1(false, gradient = Pair(-65454, -35794)),
    GRADIENT_BASIC_2(false, gradient = Pair(-711396, -46357)),
    GRADIENT_BASIC_3(false, gradient = Pair(-13236, -65358)),
    GRADIENT_BASIC_4(false, gradient = Pair(-47497, -15466393)),
    GRADIENT_BASIC_5(false, gradient = Pair(-6747649, -54801)),
    GRADIENT_BASIC_6(false, gradient = Pair(-5799480, -7273508)),
    GRADIENT_BASIC_7(false, gradient = Pair(-6553345, -14056193)),
    GRADIENT_BASIC_8(false, gradient = Pair(-14074015, -11506764)),
    GRADIENT_BASIC_9(false, gradient = Pair(-14046465, -13489665)),
    GRADIENT_BASIC_10(false, gradient = Pair(-16470031, -16726273)),
    GRADIENT_BASIC_11(false, gradient = Pair(-14045697, -14024816)),
    GRADIENT_BASIC_12(false, gradient = Pair(-13909788, -1381178)),
    GRADIENT_BASIC_13(false, gradient = Pair(-12593832, -13243731)),
    GRADIENT_BASIC_14(false, gradient = Pair(-7591, -22703)),
    GRADIENT_BAISC_15(false, gradient = Pair(-52951, -15063));

    val isGradient: Boolean
        get() = gradient != null

    val flatColor: Int
        get() = gradient?.first ?: resource?.color ?: Color.GRAY

    val gradientIfExists: Pair<Int, Int>
        get() = gradient ?: Pair(flatColor, flatColor)

    companion object {
        fun basic() = values().filter { !it.isPro }

        // Only exact matches of both colours among basic entries count, checked in declaration
        // order; pro gradients and unknown pairs fall back to GRADIENT_BASIC_1.
        fun findClosestMatch(one: Int, two: Int): Background {
            return basic().firstOrNull {
                it.gradient?.let {
                    it.first == one && it.second == two
                } ?: false
            } ?: Background.GRADIENT_BASIC_1
        }
    }

    data class Resource(val resource: Int?, val color: Int)
}
