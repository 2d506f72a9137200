package search

import androidx.appcompat.widget.SearchView

/**
 * Query listener of the chat search box: every text change and every submit hands the query to
 * onQuerySubmitted; searchDataEntered is true only when the user submitted it.
 */
abstract class SearchQueryListener : SearchView.OnQueryTextListener {

    abstract fun onQuerySubmitted(query: String, searchDataEntered: Boolean)

    open fun onQueryTextChanged(newText: String?): Boolean {
        onQuerySubmitted(newText ?: "", false)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean = onQueryTextChanged(newText)

    override fun onQueryTextSubmit(query: String?): Boolean {
        onQuerySubmitted(query ?: "", true)
        return true
    }
}
