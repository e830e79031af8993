/*
 * Holds the login reply that Gson reads from JSON: the user's id, name, avatar, access token, a
 * receivable_pns value and two section lists. list_menu and list_pns are both read into
 * ListMenuEntity objects, so each entry carries a section id and title under the same keys.
 * Getters and setters hand over references to the stored lists, so a caller that changes a
 * returned list changes this object's list too.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjLoginThanhNien {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * receivable_pns is kept as text, so a caller has to compare or parse the string itself.
     */
    @SerializedName("receivable_pns")
    private String receivablePns;
    @SerializedName("list_menu")
    private List<ListMenuEntity> listMenu;
    @SerializedName("list_pns")
    private List<ListMenuEntity> listPns;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setReceivablePns(String receivablePns) {
        this.receivablePns = receivablePns;
    }

    public void setListMenu(List<ListMenuEntity> listMenu) {
        this.listMenu = listMenu;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getReceivablePns() {
        return receivablePns;
    }

    public List<ListMenuEntity> getListMenu() {
        return listMenu;
    }

    public List<ListMenuEntity> getListPns() {
        return listPns;
    }

    public void setListPns(List<ListMenuEntity> listPns) {
        this.listPns = listPns;
    }

    public static class ListMenuEntity {
        @SerializedName("sectionid")
        private String sectionid;
        @SerializedName("sectiontitle")
        private String sectiontitle;

        private String checkpns;

        public void setSectionid(String sectionid) {
            this.sectionid = sectionid;
        }

        public void setSectiontitle(String sectiontitle) {
            this.sectiontitle = sectiontitle;
        }

        public String getSectionid() {
            return sectionid;
        }

        public String getSectiontitle() {
            return sectiontitle;
        }

        public String getCheckpns() {
            return checkpns;
        }

        public void setCheckpns(String checkpns) {
            this.checkpns = checkpns;
        }
    }
}
