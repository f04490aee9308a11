/*
 * A preference whose dialog shows a single-choice list, built either from a cursor, which takes
 * precedence, or from the parallel entries and entryValues arrays. In cursor mode the row whose
 * "_id" equals selectedId starts checked and the "name" column is shown; in array mode the current
 * value is looked up with indexOfValue. Click listeners built around this instance handle taps in
 * the list. When the dialog closes positively, onDialogClosed persists either the chosen entry
 * value as a string or selectedId as a long.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Dialog preference that shows a single-choice list, built either from
 * entry/value arrays or from a cursor.
 */
public class SingleChoicePreference extends DialogPreference {
    
    /**
     * Display labels; index i pairs with entryValues[i], so the array-backed dialog expects both
     * arrays to have the same length.
     */
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    /**
     * Current entry value; indexOfValue maps it to the initially checked row in array mode.
     */
    private String value;
    /**
     * When non-null, the dialog is built from this cursor instead of the arrays, so it must expose
     * "_id" and "name" columns.
     */
    Cursor cursor = null;
    /**
     * Package-visible selection state read by onDialogClosed: selectedId is persisted as a long in
     * cursor mode, and selectedIndex picks the entry value in array mode.
     */
    long selectedId;
    int selectedIndex;

    public SingleChoicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The second argument becomes the initial value, not the preference key.
     */
    public SingleChoicePreference(Context context, String key) {
        super(context, null);
        this.value = key;
    }

    private int getValueIndex() {
        return this.indexOfValue(this.value);
    }

    public void setEntriesResource(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        persistLong(selectedId);
    }

    /**
     * Persists immediately, unlike setValueInternal, which only changes the in-memory value and
     * writes nothing to SharedPreferences.
     */
    public void setValue(String value) {
        this.value = value;
        persistString(value);
    }

    public void setValueInternal(String value) {
        this.value = value;
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValuesResource(int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    /**
     * Searches from the last element backwards, so with duplicate values the highest index wins,
     * e.g. values {"a","b","a"} and "a" give 2. Returns -1 when value or entryValues is null or
     * nothing matches.
     */
    public int indexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only a positive close with a non-negative selectedIndex is saved; array mode is checked
        // first, so selectedId is persisted only when entryValues is null and a cursor is set.
        if (positiveResult && selectedIndex >= 0) {
            if (entryValues != null) {
                setValue(entryValues[selectedIndex].toString());
            } else if (cursor != null) {
                setSelectedId(selectedId);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Walks every row to find the one whose _id equals selectedId; if none matches, -1 is
        // passed and no row starts checked.
        if (cursor != null) {
            int selectedIndex = -1;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (cursor.getLong(cursor.getColumnIndex("_id")) == selectedId) {
                    selectedIndex = i;
                    break;
                }

            }
            builder.setSingleChoiceItems(cursor, selectedIndex, "name", new SingleChoiceClickListener(this));

        } else if (entries != null && entryValues != null) {

            // Array mode falls back to the first entry when the stored value is not in
            // entryValues.
            selectedIndex = getValueIndex();
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }

            builder.setSingleChoiceItems(entries, selectedIndex, new SingleChoiceIndexListener(this));

        } else {
            // Reached when there is no cursor and either array is missing.
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues " +
                            "array.");
        }

        // A null positive button leaves the dialog without an OK button.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected boolean persistString(String value) {
        boolean result = false;
        if (shouldPersist()) {
            SharedPreferences.Editor editor = getEditor();
            editor.putString(getKey(), value);
            editor.commit();
            result = true;
        }
        return result;
    }
}
