/*
 * Clears the highlight on all four answer circles of the image game and enables them again, then
 * asks that game to move on with nextSteps(), logging and printing any exception it throws instead
 * of letting it escape run().
 */
package com.learn.languages.free.grammar.app.fragment;

import android.graphics.Color;
import android.util.Log;

class CircleResetRunnable implements Runnable {

        /**
         * Must be assigned before this runnable runs, because run() uses it with no null check.
         */
        ImageGameFragment imageGameFragment;
        @Override
        public void run() {
            imageGameFragment.circleImage1.setBackgroundColor(Color.TRANSPARENT);
            imageGameFragment.circleImage2.setBackgroundColor(Color.TRANSPARENT);
            imageGameFragment.circleImage3.setBackgroundColor(Color.TRANSPARENT);
            imageGameFragment.circleImage4.setBackgroundColor(Color.TRANSPARENT);
            imageGameFragment.circleImage1.setEnabled(true);
            imageGameFragment.circleImage2.setEnabled(true);
            imageGameFragment.circleImage3.setEnabled(true);
            imageGameFragment.circleImage4.setEnabled(true);
            // The circles are reset before nextSteps() runs, so the views are cleared and
            // clickable again even when nextSteps() throws.
            try {
                Log.e("doFirstWork", "TRY");
                imageGameFragment.nextSteps();
            } catch (Exception e){
                Log.e("doFirstWork", "CATCH");
                e.printStackTrace();
            }
        }
    }
