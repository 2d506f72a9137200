/*
 * Binds a ScrollView-rooted screen of containers, separators, images, ten row layouts, two
 * switches and text views to typed final fields. inflate builds the tree from
 * LayoutIds.scrollForm, may attach it, then calls bind. bind resolves forty-eight children by id
 * in field order and throws the exception from missing on the first absent one. It reuses the root
 * itself as scrollContent and passes everything positionally to the private constructor. getRoot
 * and scrollContent return the same ScrollView object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScrollFormBinding {
    /**
     * Root view cast to ScrollView; the same object is stored again in scrollContent, so getRoot()
     * and scrollContent refer to one view.
     */
    private final ScrollView rootScrollView;

    /**
     * The three containers are the first lookups in bind, so a layout missing any of them is
     * reported before separators or images are searched.
     */
    public final ConstraintLayout topContainer;

    public final ConstraintLayout headerContainer;

    public final ConstraintLayout footerContainer;

    /**
     * Separators are typed as plain View, so any view class at these ids passes; only their
     * presence is checked, unlike the typed fields below.
     */
    public final View primarySeparator;

    public final View secondarySeparator;

    public final View tertiarySeparator;

    public final View quaternarySeparator;

    public final View quinarySeparator;

    /**
     * Eleven of the twelve image fields are plain ImageView, so any ImageView subclass at those
     * ids binds.
     */
    public final ImageView avatarImage;

    public final ImageView coverImage;

    public final ImageView thumbnailImage;

    public final ImageView iconImage;

    public final ImageView badgeImage;

    public final ImageView bannerImage;

    /**
     * The one image field typed as ShapeableImageView; the view at the profileImage id must be
     * that class or a subclass, or bind fails with ClassCastException at its assignment.
     */
    public final ShapeableImageView profileImage;

    public final ImageView closeImage;

    public final ImageView backImage;

    public final ImageView menuImage;

    public final ImageView shareImage;

    public final ImageView infoImage;

    /**
     * Ten ConstraintLayout rows, each needing its own id; all are required, so a layout variant
     * that drops a row fails to bind.
     */
    public final ConstraintLayout firstRow;

    public final ConstraintLayout secondRow;

    public final ConstraintLayout thirdRow;

    public final ConstraintLayout fourthRow;

    public final ConstraintLayout fifthRow;

    public final ConstraintLayout sixthRow;

    public final ConstraintLayout seventhRow;

    public final ConstraintLayout eighthRow;

    public final ConstraintLayout ninthRow;

    public final ConstraintLayout tenthRow;

    /**
     * Typed SwitchCompat, so the layout must use that AppCompat class or a subclass at these ids.
     */
    public final SwitchCompat notificationSwitch;

    public final SwitchCompat darkModeSwitch;

    /**
     * Not looked up by id: bind fills it with the root itself, so it never differs from getRoot().
     */
    public final ScrollView scrollContent;

    /**
     * Sixteen required text views, resolved last in bind; a missing one is reported only after all
     * containers, images, rows and switches were found.
     */
    public final SCTextView titleText;

    public final SCTextView subtitleText;

    public final SCTextView descriptionText;

    public final SCTextView emailText;

    public final SCTextView phoneText;

    public final SCTextView addressText;

    public final SCTextView websiteText;

    public final SCTextView dateText;

    public final SCTextView timeText;

    public final SCTextView summaryText;

    public final SCTextView statusText;

    public final SCTextView nameText;

    public final SCTextView locationText;

    public final SCTextView categoryText;

    public final SCTextView tagText;

    public final SCTextView footerText;

    /**
     * Parameters are positional and many share a type, so swapping two ImageView or SCTextView
     * arguments here or in the call at the end of bind still compiles but binds the wrong views;
     * both orders must stay in step.
     */
    private ScrollFormBinding(
            ScrollView rootScrollView,

            ConstraintLayout topContainer,
            ConstraintLayout headerContainer,
            ConstraintLayout footerContainer,

            View primarySeparator,
            View secondarySeparator,
            View tertiarySeparator,
            View quaternarySeparator,
            View quinarySeparator,

            ImageView avatarImage,
            ImageView coverImage,
            ImageView thumbnailImage,
            ImageView iconImage,
            ImageView badgeImage,
            ImageView bannerImage,
            ShapeableImageView profileImage,
            ImageView closeImage,
            ImageView backImage,
            ImageView menuImage,
            ImageView shareImage,
            ImageView infoImage,

            ConstraintLayout firstRow,
            ConstraintLayout secondRow,
            ConstraintLayout thirdRow,
            ConstraintLayout fourthRow,
            ConstraintLayout fifthRow,
            ConstraintLayout sixthRow,
            ConstraintLayout seventhRow,
            ConstraintLayout eighthRow,
            ConstraintLayout ninthRow,
            ConstraintLayout tenthRow,

            SwitchCompat notificationSwitch,
            SwitchCompat darkModeSwitch,
            ScrollView scrollContent,

            SCTextView titleText,
            SCTextView subtitleText,
            SCTextView descriptionText,
            SCTextView emailText,
            SCTextView phoneText,
            SCTextView addressText,
            SCTextView websiteText,
            SCTextView dateText,
            SCTextView timeText,
            SCTextView summaryText,
            SCTextView statusText,
            SCTextView nameText,
            SCTextView locationText,
            SCTextView categoryText,
            SCTextView tagText,
            SCTextView footerText
    ) {
        // Plain assignments with no checks; bind has already rejected absent views, so no field is
        // null for an instance built through bind.
        this.rootScrollView = rootScrollView;

        this.topContainer = topContainer;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;

        this.primarySeparator = primarySeparator;
        this.secondarySeparator = secondarySeparator;
        this.tertiarySeparator = tertiarySeparator;
        this.quaternarySeparator = quaternarySeparator;
        this.quinarySeparator = quinarySeparator;

        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.bannerImage = bannerImage;
        this.profileImage = profileImage;
        this.closeImage = closeImage;
        this.backImage = backImage;
        this.menuImage = menuImage;
        this.shareImage = shareImage;
        this.infoImage = infoImage;

        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.eighthRow = eighthRow;
        this.ninthRow = ninthRow;
        this.tenthRow = tenthRow;

        this.notificationSwitch = notificationSwitch;
        this.darkModeSwitch = darkModeSwitch;
        // Receives the root cast from bind, so this field aliases rootScrollView.
        this.scrollContent = scrollContent;

        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.websiteText = websiteText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.nameText = nameText;
        this.locationText = locationText;
        this.categoryText = categoryText;
        this.tagText = tagText;
        this.footerText = footerText;
    }

    /**
     * Returns the same ScrollView as scrollContent; callers use it to attach the tree when inflate
     * was called with attachToParent false.
     */
    public ScrollView getRoot() {
        return rootScrollView;
    }

    /**
     * Precondition: rootView is a ScrollView whose subtree holds every id below. findChildViewById
     * returns null for a root that is not a ViewGroup, so such a root fails at the first lookup
     * with topContainer named. Ids are searched among the root's descendants, not on the root
     * itself.
     */
    public static ScrollFormBinding bind(View rootView) {
        // Shared across all lookups so that missing reports exactly the id that failed.
        int id;

        // Example: if topContainer and footerText are both absent, this first check throws and
        // names topContainer; footerText is never tried.
        id = ViewIds.topContainer;
        ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) throw missing(rootView, id);

        id = ViewIds.headerContainer;
        ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
        if (headerContainer == null) throw missing(rootView, id);

        id = ViewIds.footerContainer;
        ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
        if (footerContainer == null) throw missing(rootView, id);

        // The five separators are checked in fixed order; as with every lookup, the first absent
        // one ends bind.
        id = ViewIds.primarySeparator;
        View primarySeparator = ViewBindings.findChildViewById(rootView, id);
        if (primarySeparator == null) throw missing(rootView, id);

        id = ViewIds.secondarySeparator;
        View secondarySeparator = ViewBindings.findChildViewById(rootView, id);
        if (secondarySeparator == null) throw missing(rootView, id);

        id = ViewIds.tertiarySeparator;
        View tertiarySeparator = ViewBindings.findChildViewById(rootView, id);
        if (tertiarySeparator == null) throw missing(rootView, id);

        id = ViewIds.quaternarySeparator;
        View quaternarySeparator = ViewBindings.findChildViewById(rootView, id);
        if (quaternarySeparator == null) throw missing(rootView, id);

        id = ViewIds.quinarySeparator;
        View quinarySeparator = ViewBindings.findChildViewById(rootView, id);
        if (quinarySeparator == null) throw missing(rootView, id);

        // Images are resolved in field order; each assignment carries an implied cast from the
        // generic return, so a view of another class at an id throws ClassCastException here
        // instead of the named-id exception.
        id = ViewIds.avatarImage;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) throw missing(rootView, id);

        id = ViewIds.coverImage;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) throw missing(rootView, id);

        id = ViewIds.thumbnailImage;
        ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
        if (thumbnailImage == null) throw missing(rootView, id);

        id = ViewIds.iconImage;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) throw missing(rootView, id);

        id = ViewIds.badgeImage;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) throw missing(rootView, id);

        id = ViewIds.bannerImage;
        ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
        if (bannerImage == null) throw missing(rootView, id);

        id = ViewIds.profileImage;
        ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
        if (profileImage == null) throw missing(rootView, id);

        id = ViewIds.closeImage;
        ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
        if (closeImage == null) throw missing(rootView, id);

        id = ViewIds.backImage;
        ImageView backImage = ViewBindings.findChildViewById(rootView, id);
        if (backImage == null) throw missing(rootView, id);

        id = ViewIds.menuImage;
        ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
        if (menuImage == null) throw missing(rootView, id);

        id = ViewIds.shareImage;
        ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
        if (shareImage == null) throw missing(rootView, id);

        id = ViewIds.infoImage;
        ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
        if (infoImage == null) throw missing(rootView, id);

        // Row lookups run first to tenth; the names do not enforce on-screen order, only that each
        // id exists under the root.
        id = ViewIds.firstRow;
        ConstraintLayout firstRow = ViewBindings.findChildViewById(rootView, id);
        if (firstRow == null) throw missing(rootView, id);

        id = ViewIds.secondRow;
        ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
        if (secondRow == null) throw missing(rootView, id);

        id = ViewIds.thirdRow;
        ConstraintLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
        if (thirdRow == null) throw missing(rootView, id);

        id = ViewIds.fourthRow;
        ConstraintLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
        if (fourthRow == null) throw missing(rootView, id);

        id = ViewIds.fifthRow;
        ConstraintLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
        if (fifthRow == null) throw missing(rootView, id);

        id = ViewIds.sixthRow;
        ConstraintLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
        if (sixthRow == null) throw missing(rootView, id);

        id = ViewIds.seventhRow;
        ConstraintLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
        if (seventhRow == null) throw missing(rootView, id);

        id = ViewIds.eighthRow;
        ConstraintLayout eighthRow = ViewBindings.findChildViewById(rootView, id);
        if (eighthRow == null) throw missing(rootView, id);

        id = ViewIds.ninthRow;
        ConstraintLayout ninthRow = ViewBindings.findChildViewById(rootView, id);
        if (ninthRow == null) throw missing(rootView, id);

        id = ViewIds.tenthRow;
        ConstraintLayout tenthRow = ViewBindings.findChildViewById(rootView, id);
        if (tenthRow == null) throw missing(rootView, id);

        // Both switch lookups finish the non-text views; after them the root is reused as
        // scrollContent without any lookup.
        id = ViewIds.notificationSwitch;
        SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
        if (notificationSwitch == null) throw missing(rootView, id);

        id = ViewIds.darkModeSwitch;
        SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
        if (darkModeSwitch == null) throw missing(rootView, id);

        // The root view itself is the scrolling content.
        ScrollView scrollContent = (ScrollView) rootView;

        // The root cast just above runs before any text lookup, so a root that is a ViewGroup but
        // not a ScrollView throws ClassCastException after the switches are found and before
        // titleText is searched.
        id = ViewIds.titleText;
        SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missing(rootView, id);

        id = ViewIds.subtitleText;
        SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) throw missing(rootView, id);

        id = ViewIds.descriptionText;
        SCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) throw missing(rootView, id);

        id = ViewIds.emailText;
        SCTextView emailText = ViewBindings.findChildViewById(rootView, id);
        if (emailText == null) throw missing(rootView, id);

        id = ViewIds.phoneText;
        SCTextView phoneText = ViewBindings.findChildViewById(rootView, id);
        if (phoneText == null) throw missing(rootView, id);

        id = ViewIds.addressText;
        SCTextView addressText = ViewBindings.findChildViewById(rootView, id);
        if (addressText == null) throw missing(rootView, id);

        id = ViewIds.websiteText;
        SCTextView websiteText = ViewBindings.findChildViewById(rootView, id);
        if (websiteText == null) throw missing(rootView, id);

        id = ViewIds.dateText;
        SCTextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) throw missing(rootView, id);

        id = ViewIds.timeText;
        SCTextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) throw missing(rootView, id);

        id = ViewIds.summaryText;
        SCTextView summaryText = ViewBindings.findChildViewById(rootView, id);
        if (summaryText == null) throw missing(rootView, id);

        id = ViewIds.statusText;
        SCTextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) throw missing(rootView, id);

        id = ViewIds.nameText;
        SCTextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) throw missing(rootView, id);

        id = ViewIds.locationText;
        SCTextView locationText = ViewBindings.findChildViewById(rootView, id);
        if (locationText == null) throw missing(rootView, id);

        id = ViewIds.categoryText;
        SCTextView categoryText = ViewBindings.findChildViewById(rootView, id);
        if (categoryText == null) throw missing(rootView, id);

        id = ViewIds.tagText;
        SCTextView tagText = ViewBindings.findChildViewById(rootView, id);
        if (tagText == null) throw missing(rootView, id);

        // Last lookup; reaching the constructor means all forty-eight ids resolved.
        id = ViewIds.footerText;
        SCTextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) throw missing(rootView, id);

        // The root is cast to ScrollView a second time here while the earlier cast is passed as
        // scrollContent, so both parameters receive the same object.
        return new ScrollFormBinding(
                (ScrollView) rootView,
                topContainer,
                headerContainer,
                footerContainer,
                primarySeparator,
                secondarySeparator,
                tertiarySeparator,
                quaternarySeparator,
                quinarySeparator,
                avatarImage,
                coverImage,
                thumbnailImage,
                iconImage,
                badgeImage,
                bannerImage,
                profileImage,
                closeImage,
                backImage,
                menuImage,
                shareImage,
                infoImage,
                firstRow,
                secondRow,
                thirdRow,
                fourthRow,
                fifthRow,
                sixthRow,
                seventhRow,
                eighthRow,
                ninthRow,
                tenthRow,
                notificationSwitch,
                darkModeSwitch,
                scrollContent,
                titleText,
                subtitleText,
                descriptionText,
                emailText,
                phoneText,
                addressText,
                websiteText,
                dateText,
                timeText,
                summaryText,
                statusText,
                nameText,
                locationText,
                categoryText,
                tagText,
                footerText
        );
    }

    /**
     * Creates the view tree from LayoutIds.scrollForm and binds it; attachToParent set to true
     * requires a non-null parent.
     */
    public static ScrollFormBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the inflater only borrows parent for layout params; attaching
        // is left to the next line so it happens only when attachToParent is set.
        View rootView = inflater.inflate(LayoutIds.scrollForm, parent, false);
        // When attachToParent is false the caller gets an unattached view through getRoot() and
        // must add it itself.
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    /**
     * getResourceName gives the package:type/entry name of the id for the message; an id unknown
     * to the resources makes it throw Resources.NotFoundException instead.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
