/*
 * Lists the device's phone and email contact rows, lets the user pick several, and hands the
 * picked contacts with their vCard text to a shared event component before leaving the screen.
 * Contacts are read from the Contactables provider on a background task, named and filtered, then
 * posted to the UI thread into UsersAdapter. Taps in the main list or in the horizontal strip of
 * chosen contacts update one LinkedHashSet, which is created on the first selection, and
 * updateSelectedUsersUi draws the count and the bottom bar from it. The search view filters the
 * adapter, and a FilterListener reports each result. Back press and refresh ask for confirmation
 * while anything is selected.
 */
package com.garrivik.milestone.contact

import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SelectedUsersAdapter
import adapters.UsersAdapter
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.events.SendContactEvent
import app.events.SharedComponentHolder
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt.addOnItemClickListener
import android.telephony.PhoneNumberUtils.stripSeparators as stripNonPhoneChars
import res.R
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import com.google.android.material.button.MaterialButton
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import java.io.FileInputStream

/**
 * Shows phone contacts and lets the user select one or more of them to share.
 * Reads contacts from the phone and creates a vcard for each selected contact on send button click.
 */
class ShareContactFragment() : BaseFragment(), View.OnClickListener, UsersAdapter.UserSelectionListener, ChatBotFormCallback, Refreshable {

    /**
     * Spinner shown once contacts are sent; the loading helpers hide it and applyColors tints it.
     */
    private lateinit var mProgressBar: ProgressBar
    /**
     * Loading card shown while the contact query runs.
     */
    private lateinit var mLoadingBar: ProgressCardView
    private lateinit var mErrorTxtView: SCTextView

    /**
     * Created in onViewCreated and cleared in onDestroyView; each search filter call passes it so
     * updateEmptyView runs when filtering ends.
     */
    private var filterListener: Filter.FilterListener? = null

    /**
     * Contacts selected for sharing
     */
    private lateinit var mSelectedUsers: LinkedHashSet<ContactModel>


    private lateinit var mUsersView: RecyclerView
    private var usersAdapter: UsersAdapter? = null
    /**
     * Horizontal strip holding the contacts chosen so far; it only gains items through
     * onUserSelectionChanged.
     */
    private lateinit var mUsersSelectedView: RecyclerView
    private var selectedUsersAdapter: SelectedUsersAdapter? = null
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mBottomView: RelativeLayout
    private lateinit var mUserSelectedCount: SCTextView
    private lateinit var mSendButton: MaterialButton
    private lateinit var mLine: View

    private var scrollListener: EndlessScrollListener? = null

    private var searchView: SearchView? = null
    /**
     * Read from the "groupId" argument in onCreate; stays empty when the argument is missing.
     */
    private var groupId = ""
    /**
     * Latest search text; the search view gets it back when the menu is rebuilt, and
     * showEmptyError uses it to decide whether the menu stays visible.
     */
    private var searchQuery = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_contact, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts empty and is only replaced when the arguments contain the key; getString with a
        // default returns "" for a missing or null value.
        var groupId = ""
        // InitData values
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("groupId")) {
                groupId = bundle.getString("groupId", "")
            }
        }
        this.groupId = groupId

        // Without this call onCreateOptionsMenu would not run and the search view would never be
        // wired.
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchMenuView = searchItem.actionView
        // The action view of the search item must be a SearchView, because this cast throws for
        // any other view.
        val sv = searchMenuView as SearchView
        searchView = sv
        searchView?.setQueryHint("")
        searchView?.setOnSearchClickListener { onSearchClick(it) }
        // Closing search redraws the selection bar and restores the title; returning false lets
        // SearchView clear and collapse itself as usual.
        searchView?.setOnCloseListener {
            updateSelectedUsersUi()
            openHomeWithMessage(getString(R.string.share_contact_title))
            false
        }

        // Without a maximum width the expanded search view stays narrow instead of filling the
        // toolbar.
        searchView?.maxWidth = Integer.MAX_VALUE
        // Restores the last query when the menu is recreated; passing false sets the text without
        // submitting, and un-iconifying expands the view so the text is shown.
        if (!ObjectHelper.isEmpty(searchQuery)) {
            // Set search query if exist.
            searchView?.setQuery(searchQuery, false)
            searchView?.isIconified = false
        }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filters on every keystroke and returns false so SearchView keeps its default
            // handling.
            override fun onQueryTextChange(query: String?): Boolean {
                if (query != null) {
                    searchQuery = query
                    usersAdapter?.filter?.filter(query, filterListener)
                }
                return false
            }

            // Submitting filters like a text change and also hides the keyboard from the search
            // view.
            override fun onQueryTextSubmit(query: String?): Boolean {

                if (query != null) {
                    searchQuery = query
                    usersAdapter?.filter?.filter(query, filterListener)
                    val imm = DisplayUtils.getInstance()
                    val view = searchView
                    imm.hideKeyboard(view)
                }
                return false
            }

        })
    }

    /**
     * References are dropped before super so that late filter results or search callbacks find
     * nothing to update.
     */
    override fun onDestroyView() {
        // Release the adapter, the filter listener and the search view callbacks
        usersAdapter = null
        filterListener = null

        DisplayUtils.getInstance().hideKeyboard(searchView)
        searchView?.let {
            it.setOnQueryTextListener(null)
            it.setOnSearchClickListener(null)
            it.setOnCloseListener(null)
        }

        // mSendButton is bound in onViewCreated, so it is initialised by the time the view is
        // destroyed.
        mSendButton.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * Views must be bound before the helpers below run, since applyColors and
     * updateSelectedUsersUi read lateinit views and throw if they are not yet assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)
        mBottomView = view.findViewById(R.id.view_bottom)
        mSendButton = view.findViewById(R.id.btn_send_contact)
        mUsersSelectedView = view.findViewById(R.id.selected_users_list)
        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)

        mLoadingBar = view.findViewById(R.id.loading_bar)

        mErrorTxtView = view.findViewById(R.id.error_text)

        mSendButton.setOnClickListener(this)
        // The selection strip stays hidden until the first contact is chosen.
        mUserSelectedLayout.visibility = View.GONE

        // The adapters are created before loadContacts, so the posted results have an adapter to
        // fill.
        setupRecyclerViews()
        applyColors()
        loadContacts()

        scrollListener?.reset()
        setupFilterListener()
    }

    private fun setupFilterListener() {
        filterListener = Filter.FilterListener { count -> updateEmptyView(count) }
    }

    /**
     * Shows no user error view if adapter has no items
     *
     * @param count
     */
    private fun updateEmptyView(count: Int) {
        // The choice depends on the adapter's current item count; for example a query matching
        // nothing leaves 0 items and shows the "no contacts" text.
        val adapterItemCount = usersAdapter?.itemCount ?: 0
        if (adapterItemCount == 0) {
            mErrorTxtView.visibility = View.VISIBLE
            mErrorTxtView.setText(R.string.no_contacts_found)
        } else {
            mErrorTxtView.visibility = View.GONE
        }
    }


    override fun onResume() {
        super.onResume()

        onFragmentResumed()
    }

    /**
     * When a hidden fragment is shown again, the title is reset and the selection bar is redrawn
     * from the current set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()

            updateSelectedUsersUi()
        }
    }

    public override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(R.string.share_contact_title))
    }

    /**
     * A refresh request takes the back-press path: it asks to discard the selection or closes the
     * screen.
     */
    override fun refresh() {
        handleBackPress()
    }

    /**
     * Always returns true, so the back event is consumed. The set is checked for initialisation
     * because it only exists after a first selection; a set emptied by deselecting closes the
     * screen without a dialog.
     */
    override fun handleBackPress(): Boolean {
        if (::mSelectedUsers.isInitialized) {
            if (mSelectedUsers.size > 0) {
                showClearDialog()
                return true
            }
        }

        // Closing is posted through runOnUi, like the other close paths.
        runOnUi { closeOnBackPress() }
        return true
    }

    private fun closeOnBackPress() {
        if (view != null) {
            val imm = DisplayUtils.getInstance()
            val view = view
            imm.hideKeyboard(view)
        }

        if (activity != null) {
            popBackStackSafely()
        }
    }

    /**
     * Builds a non-cancelable confirmation dialog from a custom layout. The buttons are coloured
     * only after show(), because AlertDialog creates its buttons when it is shown and getButton
     * returns null before that.
     */
    private fun showClearDialog() {
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.dialog_alert, null, false)

        val titleText: TextView = dialogView.findViewById(R.id.tv_alert_title)
        val msgText: TextView = dialogView.findViewById(R.id.tv_alert_message)

        // colorise text
        ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(titleText.context).textDarkColor)

        titleText.text = getString(R.string.discard_contacts_title)
        msgText.text = getString(R.string.discard_contacts_message)

        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setView(dialogView)
        // Confirming does not clear the selection; it dismisses the dialog and leaves the screen,
        // which drops the selection with the fragment.
        dialogBuilder.setPositiveButton(R.string.alert_positive_button) { dialog, id ->
            dialog.dismiss()
            // After close
            runOnUi { closeAfterKeyboardHide() }
        }
        dialogBuilder.setNegativeButton(R.string.alert_negative_button) { dialog, id -> dialog.dismiss() }

        // Back press and outside taps cannot dismiss the dialog, so the user must choose a button.
        dialogBuilder.setCancelable(false)
        val dialog: AlertDialog = dialogBuilder.create()
        dialog.show()

        val btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        btnPositive.setTextColor(ThemeColors.getInstance(dialogView.context).primaryColor)

        val btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        btnNegative.setTextColor(ThemeColors.getInstance(dialogView.context).textDarkGrayColor)
    }

    /**
     * Hides the keyboard using the fragment's root view, then pops the back stack only while the
     * fragment is still attached to an activity.
     */
    private fun closeAfterKeyboardHide() {
        if (view != null) {
            val imm = DisplayUtils.getInstance()
            val view = view
            imm.hideKeyboard(view)
        }

        if (activity != null) {
            popBackStackSafely()
        }
    }

    /**
     * Three states: no set yet, an empty set, or a non-empty set. Only the non-empty state shows
     * the strip, the bottom bar and the count, for example 3 selected contacts pass 3 both as the
     * plural quantity and as the format argument.
     */
    private fun updateSelectedUsersUi() {
        if (!::mSelectedUsers.isInitialized) {
            mUserSelectedLayout.setVisibility(View.GONE)
            setBottomViewVisible(false)
        } else {
            if (mSelectedUsers.size > 0) {
                setBottomViewVisible(true)
                mUserSelectedLayout.setVisibility(View.VISIBLE)
                val resources = activity?.getResources()
                // If the fragment is detached, resources is null and the count text becomes null.
                val selectedText = resources?.getQuantityString(R.plurals.contacts_selected, mSelectedUsers.size, mSelectedUsers.size)
                mUserSelectedCount.text = selectedText
                // The fragment is attached again as the send button's listener each time the set
                // is non-empty.
                mSendButton.setOnClickListener(this)
            } else {
                setBottomViewVisible(false)
                mUserSelectedLayout.setVisibility(View.GONE)
            }
        }
    }


    /**
     * Sets bottom view and send button visibility
     *
     * @param isVisible
     */
    private fun setBottomViewVisible(isVisible: Boolean) {
        // The bottom bar and the send button are always shown or hidden together.
        if (isVisible) {
            mBottomView.visibility = View.VISIBLE
            mSendButton.visibility = View.VISIBLE
        } else {
            mBottomView.visibility = View.GONE
            mSendButton.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        val button1Id = v?.id
        // Only the send button is handled here; clicks from any other view are ignored.
        if (button1Id == R.id.btn_send_contact) {
            sendContacts()
        }
    }

    /**
     * Does nothing until at least one contact is selected. Each selected contact gets its vCard
     * read on the calling thread, with an empty string when there is no lookup key or the read
     * fails. The whole set is then posted as one SendContactEvent, the close is scheduled, and the
     * spinner is shown.
     */
    private fun sendContacts() {
        if (::mSelectedUsers.isInitialized) {
            if (mSelectedUsers.size > 0) {
                for (model in mSelectedUsers) {
                    val vcardUri = model.lookupKey
                    var vcard = ""
                    if (vcardUri != null) {
                        vcard = readVcard(vcardUri)
                    }
                    model.vcf = vcard
                }
                val componentHolder = SharedComponentHolder.getComponent()
                componentHolder.post(SendContactEvent(mSelectedUsers))

                runOnUi { closeAfterSend() }

                mProgressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun readVcard(vCard: String): String {
        // The lookup key is appended as the last path segment of the provider's vCard URI, which
        // returns the contact as vCard text.
        val lookupUri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, vCard)
        try {
            // A missing context or resolver, or a null descriptor, returns an empty vCard instead
            // of throwing.
            val fd: AssetFileDescriptor = context?.contentResolver?.openAssetFileDescriptor(lookupUri, "r") ?: return ""
            // The outer use closes the descriptor and the inner use closes the stream, even if
            // reading throws; readBytes reads the whole stream into memory.
            fd.use {
                val fis: FileInputStream = it.createInputStream()

                // Read the stream into a byte array
                val buf = fis.use { s -> s.readBytes() }

                // Convert the byte array into a String
                val vCardString = String(buf, Charsets.UTF_8)
                return vCardString
            }
        } catch (e: Exception) {
            // Any failure while opening or reading is logged and turned into an empty string, so
            // one contact cannot stop the send loop.
            SCLogsManager.getInstance().warnThrowable(e)
            return ""
        }
    }

    /**
     * Called both by UsersAdapter as its selection listener and by the list click handler. The set
     * is created on first use, the model's flag is set to match, and both the set and the strip
     * adapter are updated. Set membership depends on ContactModel's equals and hashCode.
     */
    override fun onUserSelectionChanged(add: Boolean, selectedUser: ContactModel) {
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = LinkedHashSet()
        }
        selectedUser.isSelected = add

        if (add) {
            mSelectedUsers.add(selectedUser)
            selectedUsersAdapter?.addUser(selectedUser)
            // Scrolls to the newest chip; for example with 4 selected contacts it scrolls to
            // position 3.
            mUsersSelectedView.smoothScrollToPosition(mSelectedUsers.size - 1)
        } else {
            mSelectedUsers.remove(selectedUser)
            selectedUsersAdapter?.removeUser(selectedUser)
        }

        updateSelectedUsersUi()
    }

    /**
     * Sets up the recyclerview's
     * - Set layout manager
     * - Set adapter
     * - Add item click listener
     */
    private fun setupRecyclerViews() {

        // Disable nested scrolling
        mUsersSelectedView.isNestedScrollingEnabled = false
        // Nested scrolling is turned off on both lists so each list handles its own scrolling.
        mUsersView.isNestedScrollingEnabled = false

        // Horizontal layout for the strip of selected contacts.
        var lm: RecyclerView.LayoutManager = LinearLayoutManager(mUsersSelectedView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        selectedUsersAdapter = SelectedUsersAdapter(ThemeColors.getInstance(context), DisplayUtils.getInstance())
        mUsersSelectedView.layoutManager = lm
        mUsersSelectedView.adapter = selectedUsersAdapter
        // Tapping a chip deselects that contact everywhere: in the model flag, in the set, in the
        // main list and in the strip. The set is initialised here because the strip only gains
        // items after a selection.
        addOnItemClickListener(mUsersSelectedView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val model: ContactModel? = selectedUsersAdapter?.getItem(position)
                if (model != null) {
                    model.isSelected = false
                    mSelectedUsers.remove(model)
                    usersAdapter?.deselect((model))
                    selectedUsersAdapter?.removeUser(model)
                    updateSelectedUsersUi()
                }
            }
        })

        lm = LinearLayoutManager(mUsersView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        mUsersView.layoutManager = lm
        val theme = GenericSpotTheme.from(context)
        usersAdapter = UsersAdapter(ThemeColors.getInstance(context), theme, DisplayUtils.getInstance())
        usersAdapter?.setSelectionListener(this)
        mUsersView.adapter = usersAdapter

        // Tapping a row toggles its flag, rebinds only that row with the "CHECK_CHANGED" payload,
        // and passes the new state to onUserSelectionChanged.
        addOnItemClickListener(mUsersView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val model = usersAdapter?.getItem(position)
                if (model != null) {
                    model.isSelected = !model.isSelected
                    usersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    onUserSelectionChanged(model.isSelected, model)
                    updateSelectedUsersUi()
                }
            }

        })
    }

    /**
     * Looks up the send button through the fragment's root view, so it must run after the view is
     * created; MaterialButton is a TextView, so the same lookup works for text colouring.
     */
    fun applyColors() {

        ColoriseUtil.coloriseViewBackground(view?.findViewById<MaterialButton>(R.id.btn_send_contact), ThemeColors.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.btn_send_contact), ThemeColors.getInstance(context).textLightColor)

        ColoriseUtil.coloriseText(mUserSelectedCount, ThemeColors.getInstance(mUserSelectedCount.context).textLightGrayColor)

        ColoriseUtil.coloriseBackgroundView(mLine, ThemeColors.getInstance(mLine.context).tertiaryLightColor)

        // Colorise progressbar
        val tintColorList = ColorStateList.valueOf(ThemeColors.getInstance(mProgressBar.context).primaryColor)
        mProgressBar.indeterminateTintList = tintColorList

    }

    /**
     * To load contacts from phone book
     */
    private fun loadContacts() {
        // Shows the loading card, then runs the query off the main thread; queryContacts therefore
        // changes the UI only through postContacts.
        showLoading()
        GarriVikBackgroundThread.runHeavyWeightTask({ queryContacts() })
    }

    /**
     * Query contacts from android address book
     * Only phone and email rows are used, other rows are skipped
     */
    private fun queryContacts() {
        // Produces one model per phone or email data row, sorted by the upper-cased primary
        // display name, so a contact with two numbers can yield two models. Rows of other MIME
        // types and rows without a name are skipped.
        var c: Cursor? = null
        try {
            val uri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI
            // A null projection returns all columns; the sort clause becomes "upper(<display name
            // column>) ASC".
            c = context?.contentResolver?.query(uri, null, null, null, "upper" + "(" + ContactsContract
                .CommonDataKinds.Contactables.DISPLAY_NAME_PRIMARY + ") ASC"
            )

            val models = ArrayList<ContactModel>()
            if (c != null) {
                // Column indices are looked up once; a missing column gives -1, getString then
                // throws, and the catch below posts an empty list.
                val mimeIndex: Int = c.getColumnIndex(ContactsContract.RawContacts.Data.MIMETYPE)
                val displayNameIndex: Int = c.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME_PRIMARY)
                val dataIndex: Int = c.getColumnIndex(ContactsContract.RawContacts.Data.DATA1)
                val imageUriIndex: Int = c.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI)

                while (c.moveToNext()) {
                    val number = c.getString(dataIndex)
                    val mimeType = c.getString(mimeIndex)
                    val contactName = c.getString(displayNameIndex)
                    val imageUri = c.getString(imageUriIndex)
                    // The lookup-key column is looked up again for every row, unlike the columns
                    // above.
                    val lookupIndex: Int = c.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.LOOKUP_KEY)

                    val lookupKey = c.getString(lookupIndex)
                    val contactModel = ContactModel()
                    contactModel.imageUri = imageUri
                    contactModel.lookupKey = lookupKey
                    // Separators are stripped from phone numbers, for example "+1 (555) 010-2030"
                    // becomes "+15550102030".
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mimeType) {
                        contactModel.mobile = stripNonPhoneChars(number)
                    } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE == mimeType) {
                        // For email rows DATA1 holds the address, so the same column fills the
                        // email field.
                        contactModel.email = number
                    } else {
                        SCLogsManager.getInstance().debugCaller("Skipping contact: $mimeType | ")
                        //continue with next contact
                        continue
                    }
                    // The name is checked only after the MIME type, so unsupported rows are
                    // skipped first.
                    if (ObjectHelper.isEmpty(contactName)) {
                        Logger.debugCaller("Skipping, no name available for this contact")
                        //continue with next contact
                        continue
                    }
                    contactModel.name = contactName

                    // Assigning first name and last name
                    val split = contactName.split(" ")

                    if (split.size > 1) {
                        val firstName = split[0]
                        contactModel.firstName = firstName.trim().toString()

                        val lastName = contactName.substring(split[0].length)
                        contactModel.lastName = lastName.trim().toString()

                    } else {
                        contactModel.firstName = contactName.trim().toString()
                    }
                    // Duplicates are detected with ContactModel's equals through a linear scan, so
                    // the cost grows with the square of the row count.
                    if (models.indexOf(contactModel) == -1) {
                        models.add(contactModel)
                    }

                }
            }
            // The cursor is closed on the normal path here and in the catch block on failure.
            c?.close()
            // The natural order of ContactModel decides the final list order, which can differ
            // from the provider's sort.
            models.sort()
            postContacts(models)

        } catch (e: Exception) {
            // On any failure an empty list is still posted, so loading ends with the empty-state
            // message; the exception is then logged.
            c?.close()
            postContacts(ArrayList())
            SCLogsManager.getInstance().warnThrowable(e)
        }

    }

    /**
     * Update ui on main thread
     *
     * @param models ArrayList<ContactModel>
     *
     */
    private fun postContacts(models: ArrayList<ContactModel>) {
        // The background query reaches the views only through this post to the UI thread.
        runOnUi { updateContacts(models) }
    }

    /**
     * To update choose users list
     *
     * @param models
     */
    private fun updateContacts(models: ArrayList<ContactModel>) {
        // hideLoading posts its own change through runOnUi, while the spinner here is hidden
        // directly.
        hideLoading()

        mProgressBar.visibility = View.GONE
        if (ObjectHelper.isEmpty(models)) {
            showEmptyError()
        } else {
            mErrorTxtView.visibility = View.GONE
            if (mErrorTxtView.visibility == View.VISIBLE) {
                mErrorTxtView.visibility = View.GONE
            }

            if (mUsersView.visibility != View.VISIBLE) {
                mUsersView.visibility = View.VISIBLE
            }

            // Update current selected models
            if (::mSelectedUsers.isInitialized) {
                // Selections made before a reload are reapplied by matching mobile numbers only,
                // so every loaded row with a selected contact's number is marked selected.
                if (mSelectedUsers.size > 0) {
                    for (selectedModel in mSelectedUsers) {
                        for (model in models) {
                            if (ObjectHelper.isSame(selectedModel.mobile, model.mobile)) {
                                model.isSelected = true
                            }
                        }
                    }
                }
            }

            // The adapter receives the complete new list.
            usersAdapter?.setContacts(models)
        }
    }

    /**
     * With no search text the menu is hidden, since there are no contacts to search. During a
     * search the menu stays visible so the user can change the query.
     */
    private fun showEmptyError() {
        mErrorTxtView.visibility = View.VISIBLE

        if (ObjectHelper.isEmpty(searchQuery)) {
            setMenuVisibility(false)
            mErrorTxtView.text = getString(R.string.no_contacts_found)
        } else {
            setMenuVisibility(true)
            mErrorTxtView.text = getString(R.string.no_contacts_found)
        }
    }

    /**
     * Posted through runOnUi, so it can be called from any thread.
     */
    fun showLoading() {
        runOnUi {
            mLoadingBar.visibility = View.VISIBLE // Show loading and enable shimmer
            mProgressBar.visibility = View.GONE
        }
    }

    fun hideLoading() {
        runOnUi {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        }
    }

    /**
     * Same steps as closeAfterKeyboardHide: hide the keyboard through the root view, then pop the
     * back stack while attached.
     */
    private fun closeAfterSend() {
        if (view != null) {
            val imm = DisplayUtils.getInstance()
            val view = view
            imm.hideKeyboard(view)
        }

        if (activity != null) {
            popBackStackSafely()
        }
    }

    /**
     * Expanding search replaces the title with a blank message, and the close listener restores
     * it.
     */
    private fun onSearchClick(view: View) {
        openHomeWithMessage(" ")
        updateSelectedUsersUi()
    }

    companion object

}
