package com.garrivik.milestone.home.chats

internal suspend fun ChatFragment.onCreateViewCoroutine(rootView: String){
    // Runs in order: title, load local chats, set up the list and its pagination, resume; the
    // loading state is set only when the arguments marked the chats as loaded.
    applyDraft(rootView)
    loadLocalChats()
    setSearchQuery(null)
    onFragmentResumed()
    if(isLoaded) setLoadingState(true)
}
