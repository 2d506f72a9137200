/*
 * Models one admin of a spot as mapped by Gson: the admin's id, whether they are the owner, and a
 * nested tree of permission flags under consolidatedPermissions. The tree splits into SPOT and
 * USERS sections. Each section has a _SHOW flag and named groups whose boolean fields map
 * upper-case JSON keys such as VIEW, UPDATE or BLOCK. Every node is a plain holder with getters
 * and setters and no logic of its own. A group missing from the JSON stays null and a missing flag
 * stays false, so callers walking the tree must check each level for null before reading a flag.
 */
package com.garrivik.milestone.core.spot.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotAdminDetail {

    /**
     * Starts as an empty string, so a payload without _id yields "" rather than null, in line with
     * the NotNull mark.
     */
    @SerializedName("_id")
    @NotNull
    private String id = "";

    /**
     * Null when the payload has no consolidatedPermissions object.
     */
    @SerializedName("consolidatedPermissions")
    @Nullable
    private ConsolidatedPermissions consolidatedPermissions;

    /**
     * Gson reads fields directly, so the JSON key isOwner maps here even though the setter is
     * named setOwner.
     */
    @SerializedName("isOwner")
    private boolean isOwner;

    @Nullable
    public final ConsolidatedPermissions getConsolidatedPermissions() {
        return consolidatedPermissions;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    public final boolean isOwner() {
        return isOwner;
    }

    public final void setConsolidatedPermissions(@Nullable ConsolidatedPermissions consolidatedPermissions) {
        this.consolidatedPermissions = consolidatedPermissions;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }


    /**
     * A non-static inner class, so building one in code needs an enclosing instance, as in
     * detail.new ConsolidatedPermissions(). The same holds for every class nested below.
     */
    @SuppressWarnings({"unused"})
    public final class ConsolidatedPermissions {

        // Read from the SPOT key; null when that section is missing.
        @SerializedName("SPOT")
        @Nullable
        private Spot spot;

        // Read from the USERS key; null when that section is missing.
        @SerializedName("USERS")
        @Nullable
        private Users users;

        @Nullable
        public final Spot getSpot() {
            return spot;
        }

        @Nullable
        public final Users getUsers() {
            return users;
        }

        public final void setSpot(@Nullable Spot spot) {
            this.spot = spot;
        }

        public final void setUsers(@Nullable Users users) {
            this.users = users;
        }


        // Holds the BRANDING, SOCIAL and PERMISSIONS groups plus the _SHOW flag; each group is
        // null unless its key appears.
        @SuppressWarnings({"unused"})
        public final class Spot {

            // This key begins with an underscore, unlike the group keys beside it; a missing _SHOW
            // leaves the flag false.
            @SerializedName("_SHOW")
            private boolean show;

            @SerializedName("BRANDING")
            @Nullable
            private Branding branding;

            @SerializedName("SOCIAL")
            @Nullable
            private Social social;

            // Null when the PERMISSIONS key is absent, so calling getPermissions().getUpdate()
            // throws unless the result is checked first.
            @SerializedName("PERMISSIONS")
            @Nullable
            private Permissions permissions;

            @Nullable
            public final Branding getBranding() {
                return branding;
            }

            @Nullable
            public final Permissions getPermissions() {
                return permissions;
            }

            public final boolean getShow() {
                return show;
            }

            @Nullable
            public final Social getSocial() {
                return social;
            }

            public final void setBranding(@Nullable Branding branding) {
                this.branding = branding;
            }

            public final void setPermissions(@Nullable Permissions permissions) {
                this.permissions = permissions;
            }

            public final void setShow(boolean show) {
                this.show = show;
            }

            public final void setSocial(@Nullable Social social) {
                this.social = social;
            }


            // Filled from PERMISSIONS and holds only an UPDATE flag, unlike Branding and Social,
            // which also carry VIEW.
            @SuppressWarnings({"unused"})
            public final class Permissions {

                @SerializedName("UPDATE")
                private boolean update;

                public final boolean getUpdate() {
                    return update;
                }

                public final void setUpdate(boolean update) {
                    this.update = update;
                }
            }


            @SuppressWarnings({"unused"})
            public final class Branding {

                // VIEW and UPDATE are separate keys and neither is derived from the other, so
                // UPDATE true with VIEW absent reads as view false.
                @SerializedName("UPDATE")
                private boolean update;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getUpdate() {
                    return update;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setUpdate(boolean update) {
                    this.update = update;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }


            // Same shape as Branding, but filled from the SOCIAL key.
            @SuppressWarnings({"unused"})
            public final class Social {

                @SerializedName("UPDATE")
                private boolean update;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getUpdate() {
                    return update;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setUpdate(boolean update) {
                    this.update = update;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }
        }


        // Holds the ACTIVE, BLOCKED_USERS, INVITATION, PENDING_APPROVALS and PENDING_VERIFICATIONS
        // groups plus _SHOW; any of these groups may be null.
        @SuppressWarnings({"unused"})
        public final class Users {

            // As in Spot, _SHOW is a flag separate from the groups below, and nothing here ties
            // its value to theirs.
            @SerializedName("_SHOW")
            private boolean show;

            @SerializedName("ACTIVE")
            @Nullable
            private Active active;

            @SerializedName("BLOCKED_USERS")
            @Nullable
            private BlockedUsers blockedUsers;

            @SerializedName("INVITATION")
            @Nullable
            private Invitation invitation;

            // The JSON key PENDING_APPROVALS fills a field named pendingAdminDetail of type
            // PendingApproval; its getter and setter follow the field name, not the key.
            @SerializedName("PENDING_APPROVALS")
            @Nullable
            private PendingApproval pendingAdminDetail;

            // Filled from PENDING_VERIFICATIONS, plural in the JSON although the type name is
            // singular.
            @SerializedName("PENDING_VERIFICATIONS")
            @Nullable
            private PendingVerification pendingVerification;

            // For example, with {"USERS":{"ACTIVE":{"VIEW":true}}} under consolidatedPermissions,
            // getActive().getView() is true, getBlock() and getDelete() are false, and
            // getBlockedUsers() is null.
            @Nullable
            public final Active getActive() {
                return active;
            }

            @Nullable
            public final BlockedUsers getBlockedUsers() {
                return blockedUsers;
            }

            @Nullable
            public final Invitation getInvitation() {
                return invitation;
            }

            @Nullable
            public final PendingApproval getPendingAdminDetail() {
                return pendingAdminDetail;
            }

            @Nullable
            public final PendingVerification getPendingVerification() {
                return pendingVerification;
            }

            public final boolean getShow() {
                return show;
            }

            public final void setActive(@Nullable Active active) {
                this.active = active;
            }

            public final void setBlockedUsers(@Nullable BlockedUsers blockedUsers) {
                this.blockedUsers = blockedUsers;
            }

            public final void setInvitation(@Nullable Invitation invitation) {
                this.invitation = invitation;
            }

            public final void setPendingAdminDetail(@Nullable PendingApproval pendingAdminDetail) {
                this.pendingAdminDetail = pendingAdminDetail;
            }

            public final void setPendingVerification(@Nullable PendingVerification pendingVerification) {
                this.pendingVerification = pendingVerification;
            }

            public final void setShow(boolean show) {
                this.show = show;
            }


            // Three flags from the keys BLOCK, DELETE and VIEW; each is false unless the JSON sets
            // it to true.
            @SuppressWarnings({"unused"})
            public final class Active {

                @SerializedName("BLOCK")
                private boolean block;

                @SerializedName("DELETE")
                private boolean delete;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getBlock() {
                    return block;
                }

                public final boolean getDelete() {
                    return delete;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setBlock(boolean block) {
                    this.block = block;
                }

                public final void setDelete(boolean delete) {
                    this.delete = delete;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }


            // Filled from the PENDING_APPROVALS group with the keys APPROVE, REJECT and VIEW.
            @SuppressWarnings({"unused"})
            public final class PendingApproval {

                @SerializedName("APPROVE")
                private boolean approve;

                @SerializedName("REJECT")
                private boolean reject;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getApprove() {
                    return approve;
                }

                public final boolean getReject() {
                    return reject;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setApprove(boolean approve) {
                    this.approve = approve;
                }

                public final void setReject(boolean reject) {
                    this.reject = reject;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }


            @SuppressWarnings({"unused"})
            public final class PendingVerification {

                // The JSON key GET_CODE lands in a field named getCode, which is why its accessors
                // are getGetCode and setGetCode.
                @SerializedName("GET_CODE")
                private boolean getCode;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getGetCode() {
                    return getCode;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setGetCode(boolean getCode) {
                    this.getCode = getCode;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }


            // Keys UNBLOCK and VIEW. There is no BLOCK flag here; that one sits in Active.
            @SuppressWarnings({"unused"})
            public final class BlockedUsers {

                @SerializedName("UNBLOCK")
                private boolean unblock;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getUnblock() {
                    return unblock;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setUnblock(boolean unblock) {
                    this.unblock = unblock;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }


            // Keys DISCARD, SEND and VIEW from the INVITATION group.
            @SuppressWarnings({"unused"})
            public final class Invitation {

                @SerializedName("DISCARD")
                private boolean discard;

                @SerializedName("SEND")
                private boolean send;

                @SerializedName("VIEW")
                private boolean view;

                public final boolean getDiscard() {
                    return discard;
                }

                public final boolean getSend() {
                    return send;
                }

                public final boolean getView() {
                    return view;
                }

                public final void setDiscard(boolean discard) {
                    this.discard = discard;
                }

                public final void setSend(boolean send) {
                    this.send = send;
                }

                public final void setView(boolean view) {
                    this.view = view;
                }
            }
        }
    }
}
