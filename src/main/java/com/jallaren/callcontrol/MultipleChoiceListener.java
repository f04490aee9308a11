/*
 * Copies each checkbox toggle of a multi-choice dialog into the preference's checked array at the
 * clicked position; which must be a valid index into that array.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class MultipleChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    final MultipleChoicePreference preference;

    MultipleChoiceListener(MultipleChoicePreference preference)
    {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        preference.checked[which] = isChecked;
    }
}
