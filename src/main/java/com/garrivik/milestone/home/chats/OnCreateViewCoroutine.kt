package com.garrivik.milestone.home.chats

internal suspend fun ChatFragment.onCreateViewCoroutine(rootView: String){
    // Runs in order: bind, load local chats, set up pagination, resume; loading state is set only
    // once chats are loaded.
    bindRootView(rootView)
    callLoadLocalChats()
    setupPagination()
    onFragmentResumed()
    if(isChatLoaded) callSetLoadingState(true)
}
