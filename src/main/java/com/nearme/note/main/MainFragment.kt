package com.nearme.note.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.main.note.NoteFragment
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.main.todo.TodoFragment
import com.oplus.note.R

/**
 * The main page: the bottom navigation and, above it, the tab that it selects (notes or to-dos).
 * Each tab's fragment is kept by its tag and shown or hidden, so a tab keeps its state.
 */
class MainFragment : Fragment() {

    private val sharedViewModel: ActivitySharedViewModel by activityViewModels()
    private val noteListViewModel: NoteListViewModel by activityViewModels()

    var navigationView: COUINavigationView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.main_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigation = view.findViewById<COUINavigationView>(R.id.main_navigation)
        navigationView = navigation
        navigation.setOnItemSelectedListener(MainFileNavigationAdapter(this, navigation))
        // The tab kept in the activity's view model outlives this fragment, so a recreated page
        // opens on the same tab.
        val tab = sharedViewModel.currentTabIndex.value ?: TAB_NOTE
        navigation.selectedItemId = if (tab == TAB_TODO) R.id.navigation_todo else R.id.navigation_note
        showTab(tab)
        // On the to-do tab the floating button creates a to-do; on the note tab, a note in the folder shown.
        (activity as? MainActivity)?.binding?.floatingButton?.setOnClickListener {
            // The to-do fragment acts only when it has been made and the to-do tab is current.
            val todoTab = childFragmentManager.findFragmentByTag(TAB_TAGS[TAB_TODO])
            if (sharedViewModel.currentTabIndex.value == TAB_TODO && todoTab is TodoFragment) todoTab.fabMainActionSelected()
            if (sharedViewModel.currentTabIndex.value == TAB_NOTE) {
                val folder = noteListViewModel.currentFolder.value
                // Before the list has a folder, a null guid and name are passed.
                startActivity(NoteViewRichEditActivity.createIntent(requireContext(), null, folder?.guid, folder?.name))
            }
        }
    }

    /** Shows the fragment of [tab] and hides the other one; a tab's fragment is made the first time. */
    fun showTab(tab: Int) {
        // Set before the transaction so updateFabMarginEnd below reads the new tab.
        sharedViewModel.currentTabIndex.value = tab
        val transaction = childFragmentManager.beginTransaction()
        for (index in TAB_TAGS.indices) {
            val existing = childFragmentManager.findFragmentByTag(TAB_TAGS[index])
            if (index == tab) {
                if (existing == null) {
                    // Made only on first show; later shows reuse the fragment found by its tag,
                    // which also finds one restored after recreation.
                    transaction.add(R.id.main_tab_container, createTab(index), TAB_TAGS[index])
                } else {
                    transaction.show(existing)
                }
            } else if (existing != null) {
                transaction.hide(existing)
            }
        }
        // Committed at once, so updateFabMarginEnd and later tag lookups see the new state; it is
        // allowed after state is saved, where the switch may be missing from the saved fragment
        // state.
        transaction.commitNowAllowingStateLoss()
        (activity as? MainActivity)?.updateFabMarginEnd()
    }

    /** The fragment of a tab; the note tab and the to-do tab take these places when their parts come in. */
    private fun createTab(tab: Int): Fragment = if (tab == TAB_TODO) TodoFragment() else NoteFragment()

    companion object {
        const val TAB_NOTE = 0
        const val TAB_TODO = 1
        // Indexed by TAB_NOTE and TAB_TODO, so the order must match those constants.
        private val TAB_TAGS = arrayOf("tab_note", "tab_todo")

        @JvmStatic
        fun onNavigationItemSelected(fragment: MainFragment, view: COUINavigationView, item: MenuItem): Boolean {
            val tab = if (item.itemId == R.id.navigation_todo) TAB_TODO else TAB_NOTE
            // Picking the current tab again does nothing, nor does a pick while the fragment is
            // not added; true is returned in every case.
            if (fragment.isAdded && fragment.sharedViewModel.currentTabIndex.value != tab) {
                fragment.showTab(tab)
            }
            return true
        }
    }
}
