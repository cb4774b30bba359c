/*
 * Stateless two-argument function that passes a View and its WindowInsetsCompat to
 * SearchViewAnimatorHelper.applyWindowInsets and returns that result unchanged.
 */
package com.nearme.note.main.note;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function2;

public final class SearchInsetsFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SearchViewAnimatorHelper.applyWindowInsets((View) obj, (WindowInsetsCompat) obj2);
    }
}
