/*
 * Reads the itinerary and its title once in onCreate, builds the views in code, and routes every
 * leg change through showStep, which alone updates the index, the leg text and the buttons. The
 * shown leg's index is written to the saved state under the same key that the start intent uses,
 * so recreation resumes on that leg.
 */
package com.cytadex.app.itinerary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R

/**
 * Walks through the itinerary it is handed one leg at a time, from the given leg on, under the
 * given title. Without an itinerary it closes.
 */
class StepByStepActivity : AppCompatActivity() {

    private lateinit var itinerary: Itinerary
    private lateinit var stepView: TextView
    private lateinit var previousButton: Button
    private lateinit var nextButton: Button
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The return inside run leaves onCreate, so no views are built for a finishing activity.
        itinerary = IntentCompat.getParcelableExtra(intent, EXTRA_ITINERARY, Itinerary::class.java) ?: run {
            finish()
            return
        }
        // Saved state wins over the intent, so a recreated screen keeps the leg that was shown;
        // the result is clamped to the legs, e.g. a start index of 7 on a 3-leg itinerary opens
        // leg 2.
        index = (savedInstanceState ?: intent.extras)?.getInt(EXTRA_INDEX, 0)?.coerceIn(0, itinerary.legs.size - 1) ?: 0
        stepView = TextView(this)
        previousButton = Button(this).apply {
            setText(R.string.step_by_step_previous)
            setOnClickListener { showStep(index - 1) }
        }
        nextButton = Button(this).apply {
            setText(R.string.step_by_step_next)
            setOnClickListener { showStep(index + 1) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringExtra(EXTRA_TITLE) })
            addView(stepView)
            addView(previousButton)
            addView(nextButton)
        })
        // This must run after the views exist, since showStep writes to all three.
        showStep(index)
    }

    /**
     * The index is updated before anything else because both click handlers read it; disabling the
     * buttons at either end keeps the next step inside the legs, e.g. with 3 legs, step 2 turns
     * next off.
     */
    private fun showStep(step: Int) {
        index = step
        stepView.text = ItineraryActivity2.legText(this, itinerary.legs[step])
        previousButton.isEnabled = step > 0
        nextButton.isEnabled = step < itinerary.legs.size - 1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key as the intent extra, so onCreate's single lookup covers both sources.
        outState.putInt(EXTRA_INDEX, index)
    }

    companion object {
        private const val EXTRA_ITINERARY = "itinerary"
        private const val EXTRA_INDEX = "leg_index"
        private const val EXTRA_TITLE = "title"

        /** Opens [itinerary] at leg [legIndex]; the callers don't say what [flag] selects, and it is not read. */
        @JvmStatic
        fun createStartIntent(context: Context, itinerary: Itinerary, legIndex: Int, flag: Boolean, title: String?): Intent =
            Intent(context, StepByStepActivity::class.java)
                .putExtra(EXTRA_ITINERARY, itinerary)
                .putExtra(EXTRA_INDEX, legIndex)
                .putExtra(EXTRA_TITLE, title)
    }
}
