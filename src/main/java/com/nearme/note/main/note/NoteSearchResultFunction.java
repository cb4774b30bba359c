/*
 * Receives a SearchResult and forwards it to NoteListViewModel.onSearchResult, along with the
 * coroutine scope, result callback and query captured at construction. The query is fixed for the
 * life of the instance and goes out with every result it receives.
 */
package com.nearme.note.main.note;

import com.oplus.note.search.SearchResult;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class NoteSearchResultFunction implements Function1 {
    public final CoroutineScope scope;
    public final Function1 callback;
    public final String query;

    public NoteSearchResultFunction(CoroutineScope coroutineScope, String str, Function1 function1) {
        this.scope = coroutineScope;
        this.callback = function1;
        this.query = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CoroutineScope scope = this.scope;
        String query = this.query;
        SearchResult result = (SearchResult) obj;
        return NoteListViewModel.onSearchResult(scope, this.callback, query, result);
    }
}
