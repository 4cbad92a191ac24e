/*
 * Shows a two-choice quiz as a RadioGroup: for a span of seconds, one option states how much of
 * something happens in that span and the other states the same for a randomly scaled span.
 * setAmountTime stores the span and calls nextQuestion. nextQuestion moves to the next question,
 * clears the checks and icons, randomly picks which button holds the right text, and fills in both
 * texts. The first check after that goes to handleCheckedChange, which marks both answers, updates
 * the streak and invokes callback. The next check posts nextQuestion. The buttons have no text
 * until setAmountTime has been called.
 */
package com.solvino.hurry.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.events.ui.dpToPx
import app.events.ui.randomInRange
import com.solvino.hurry.R
import java.math.RoundingMode
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class MiniGame @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : RadioGroup(context, attributeSet) {

    lateinit var radioButtonFirst: RadioButton
    lateinit var radioButtonSecond: RadioButton

    /**
     * True when the first button holds the correct text. nextQuestion rerolls it, and
     * handleCheckedChange reads it both to judge the answer and to place the icons.
     */
    var firstCorrect = false
    /**
     * Set by the first answer to a question. While it is set, the next check change advances to a
     * new question instead of scoring.
     */
    var completedQuestion = false
    /**
     * Streak of correct answers in a row: each correct answer adds 1 and a wrong answer resets it
     * to 0.
     */
    var currentScore = 0
    /**
     * True only while nextQuestion unchecks both buttons, so handleCheckedChange ignores the check
     * changes that causes.
     */
    var resettingChecked = false

    /**
     * Invoked once per answered question with the result and the streak after it.
     */
    var callback: ((@ParameterName("correct") Boolean, @ParameterName("score") Int) -> Unit)? = null

    val option1Id = View.generateViewId()
    val option2Id = View.generateViewId()
    /**
     * Span that every question scales its amount to. It stays -1 until setAmountTime stores a
     * non-negative value.
     */
    var amountTimeSeconds = -1L

    /**
     * Each entry gives an amount per divisor seconds, using the companion constants, and a
     * sentence with one %s slot for the formatted amount.
     */
    val QUESTIONS = arrayOf(
        Question(250, secondsPerMinute, "%s babies to be born into the world"),
        Question(600, secondsPerMinute, "Oprah to make $%s"),
        Question(83, secondsPerMinute, "a heart to pump %s gallons"),
        Question(190, secondsPerMinute, "%s sharks to be killed by humans"),
        Question(18055, secondsPerMinute, "%s matches on Tinder"),
        Question(400, secondsPerMinute, "%s hours of video to be uploaded to YouTube"),
        Question(7, secondsPerMinute, "%s new articles on Wikipedia"),
        Question(1, secondsPerMinute, "blood to travel %s times around the body"),
        Question(15, secondsPerDay, "the average person to laugh %s times"),
        Question(12, secondsPerDay, "the average total shower time to reach %s minutes"),
        Question(6, secondsPerYear, "hair to grow %s inches"),
        Question(1, secondsPerDay, "a Hummingbird to consume %s times its body weight"),
        Question(10, secondsPerDay, "%s earthquakes around the world"),
        Question(18000000, secondsPerDay, "%s birthdays around the world"),
        Question(190000000, secondsPerDay, "%s chicken eggs laid around the world"),
        Question(70, secondsPerDay, "you to lose %s strands of hair"),
        Question(1, secondsPerHour, "you to watch %s episodes of Game of Thrones"),
        Question(412, secondsPerYear, "a snail to travel %s km"),
        Question(16, secondsPerDay, "the ISS to orbit the Earth %s times"),
        Question(60, secondsPerMinute, "%s seconds to pass"),
        Question(12, secondsPerHour, "%s soft boiled eggs to be cooked"),
        Question(2.58f, secondsPerDay, "you to watch the LOTR trilogy %s times"),
        Question(1.22f, secondsPerDay, "you to watch Harry Potter %s times"),
        Question(4, secondsPerDay, "you to have %s dreams"),
        Question(1.33f, secondsPerDay, "you to read War and Peace %s times"),
        Question(31.5f, secondsPerHour, "you to watch %s movie trailers"),
        Question(15, secondsPerMinute, "you to blink %s times"),
        Question(30, secondsPerDay, "you to close your eyes for %s mins just from blinking"),
        Question(54000000f, secondsPerDay, "Americans to eat %s hot dogs"),
        Question(40, secondsPerDay, "a cow to produce %s glasses of milk"),
        Question(4, secondsPerDay, "to fly between LA and New York %s times")
    )

    /**
     * Math.random() lies in [0, 1), so this start index runs from 0 to size - 1. nextQuestion
     * advances it before anything is shown.
     */
    var currentQuestion = floor(Math.random() * QUESTIONS.size).toInt()

    inner class Question(private val amount: Float, private val divisor: Int, private val sentence: String) {

        constructor(amount: Int, divisor: Int, sentence: String) :
            this(amount.toFloat(), divisor, sentence)

        fun formatAmount(seconds: Long): String {
            // Scales amount from its divisor span to the given seconds. For example, 250 per 60
            // seconds with 120 seconds gives 500.
            val value = amount * seconds / (divisor * 1f)
            return when {
                value >= 1 -> when {
                    // Billions and millions are rounded to whole units with a word suffix.
                    // roundToInt rounds halves up, so 2.5e9 gives "3 bill".
                    value >= 1000000000 -> String.format(
                        sentence,
                        "${(value / 1000000000).roundToInt()} bill"
                    )
                    value >= 1000000 -> String.format(
                        sentence,
                        "${(value / 1000000).roundToInt()} mill"
                    )
                    // Rounded to the nearest 100,000 and grouped by the default locale: 149,999
                    // gives 100,000 and 150,000 gives 200,000.
                    value >= 100000 -> String.format(
                        sentence,
                        NumberFormat.getIntegerInstance().format((value / 100000).roundToInt() * 100000)
                    )
                    value >= 10000 -> String.format(
                        sentence,
                        NumberFormat.getIntegerInstance().format((value / 10000).roundToInt() * 10000)
                    )
                    // Truncated to an int first, then rounded to the nearest thousand: 1,250 gives
                    // 1,000 and 1,500 gives 2,000. Below 1,000 the value is truncated, so 999.9
                    // reads 999.
                    value >= 1000 -> String.format(
                        sentence,
                        NumberFormat.getIntegerInstance().format((value.toInt() / 1000f).roundToInt() * 1000)
                    )
                    else -> String.format(
                        sentence,
                        NumberFormat.getIntegerInstance().format(value.toInt())
                    )
                }
                else -> {
                    // Values below 1 keep one decimal, cut down rather than rounded: 0.37 reads
                    // 0.3.
                    val format = NumberFormat.getNumberInstance().apply {
                        roundingMode = RoundingMode.DOWN
                        maximumFractionDigits = 1
                    }

                    // If one decimal leaves "0", as with 0.05, three decimals are allowed so it
                    // reads 0.05. Anything under 0.001 still reads 0.
                    if (format.format(value) == "0") {
                        format.maximumFractionDigits = 3
                        return String.format(sentence, format.format(value))
                    }

                    String.format(sentence, format.format(value))
                }
            }
        }
    }

    init {
        initButtons()
    }

    /**
     * Answers a question on its first check, then advances on the following check. The RadioGroup
     * listener set in initButtons routes every check change here.
     */
    private fun handleCheckedChange(group: RadioGroup, id: Int) {
        if (resettingChecked) return

        if (completedQuestion) {
            // post runs nextQuestion after this listener returns, so the buttons are not unchecked
            // in the middle of the group's own check dispatch.
            post { nextQuestion() }
        } else {
            val correctButton = if (firstCorrect) radioButtonFirst else radioButtonSecond
            val incorrectButton = if (firstCorrect) radioButtonSecond else radioButtonFirst
            showFeedback(correctButton, incorrectButton)

            // Correct when the checked id matches the button that holds the correct text.
            val correct = (firstCorrect && id == option1Id) || (!firstCorrect && id == option2Id)

            if (correct) {
                currentScore++
            } else {
                currentScore = 0
            }

            callback?.invoke(correct, currentScore)

            completedQuestion = true
        }
    }

    /**
     * With equal odds, picks from either the range 0.2–0.8 or the range 1.5–15.0. The wrong span
     * is therefore never between 0.8 and 1.5 times the real one.
     */
    fun getRandomFactor(): Double {
        return if (Math.random() < 0.5) {
            randomInRange(0.2, 0.8)
        } else {
            randomInRange(1.5, 15.0)
        }
    }

    /**
     * Buttons are added before they are styled, because addView gives them
     * RadioGroup.LayoutParams, which styleOption only edits when present.
     */
    fun initButtons() {
        radioButtonFirst = RadioButton(context).apply {
            id = option1Id
            addView(this)
        }
        radioButtonSecond = RadioButton(context).apply {
            id = option2Id
            addView(this)
        }

        styleOption(radioButtonFirst)
        styleOption(radioButtonSecond)

        setOnCheckedChangeListener { group, checkedId -> handleCheckedChange(group, checkedId) }
    }

    /**
     * SRC_IN tints each icon in a single colour while keeping its shape. The icon goes on the end
     * side of the text, and both buttons are marked whichever one was picked.
     */
    fun showFeedback(correct: RadioButton, incorrect: RadioButton) {
        val check = resources.getDrawable(R.drawable.ic_check_black_24dp).apply {
            setColorFilter(resources.getColor(R.color.green), PorterDuff.Mode.SRC_IN)
        }
        val close = resources.getDrawable(R.drawable.ic_close_black_24dp).apply {
            setColorFilter(resources.getColor(R.color.red), PorterDuff.Mode.SRC_IN)
        }
        correct.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, check, null)
        incorrect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, close, null)
    }

    fun nextQuestion() {
        currentQuestion = (currentQuestion + 1) % QUESTIONS.size
        // The guard must surround the unchecking, or clearing the buttons would be scored as an
        // answer.
        resettingChecked = true
        radioButtonFirst.isChecked = false
        radioButtonSecond.isChecked = false
        resettingChecked = false
        radioButtonFirst.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        radioButtonSecond.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        // Chooses with even odds which button gets the correct text.
        firstCorrect = Math.random() < 0.5
        val question = QUESTIONS[currentQuestion]
        // Both strings start equal, so the loop runs at least once.
        var correctString = ""
        var wrongString = ""
        // Retry until the wrong answer reads differently from the correct one, at most 100 times:
        // a time of a few seconds can read the same at every factor.
        var tries = 0
        while (correctString == wrongString && tries++ < 100) {
            correctString = question.formatAmount(amountTimeSeconds)
            // The scaled span is truncated to a whole Long before formatting.
            wrongString = question.formatAmount((amountTimeSeconds * getRandomFactor()).toLong())
        }
        radioButtonFirst.text = if (firstCorrect) correctString else wrongString
        radioButtonSecond.text = if (firstCorrect) wrongString else correctString
        // Reopens the question so the next check is scored.
        completedQuestion = false
    }

    /**
     * Sets padding, text size, alignment and a minimum height of 48dp. Margins and full width are
     * set only when the button already has RadioGroup params.
     */
    fun styleOption(radioButton: RadioButton) {
        radioButton.setPaddingRelative(8.dpToPx().toInt(), 0, 16.dpToPx().toInt(), 0)
        when (radioButton.layoutParams) {
            is RadioGroup.LayoutParams -> radioButton.layoutParams =
                (radioButton.layoutParams as RadioGroup.LayoutParams).apply {
                    marginEnd = 16.dpToPx().toInt()
                    topMargin = 0.dpToPx().toInt()
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
        }
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        radioButton.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        // Reassigning the params object makes the view lay out again, which the in-place edits
        // above don't do.
        radioButton.layoutParams = radioButton.layoutParams
        radioButton.minHeight = 48.dpToPx().toInt()
    }

    /**
     * Negative spans are treated like their positive value, and each call shows a fresh question.
     */
    fun setAmountTime(value: Long) {
        amountTimeSeconds = abs(value)
        nextQuestion()
    }

    companion object {

        /**
         * Divisors for Question amounts. secondsPerYear equals 365 × 86,400.
         */
        private val secondsPerSecond = 1
        val secondsPerMinute = 60
        val secondsPerHour = 3600
        val secondsPerDay = 86400
        val secondsPerYear = 31536000
    }
}
