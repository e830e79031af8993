/*
 * Holds one story entry read by Gson, with each @SerializedName key copied into a field: ids,
 * date, image links, title, section data, like values and video flags. Every field is a String, so
 * counts and flags arrive as text, and a caller that compares or counts them has to parse them
 * first. Getters and setters only read and write the fields, and nothing is checked, so a key
 * missing from the JSON leaves its field null.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

public class ObjItemBox {

    /**
     * Two story identifiers are kept side by side, storyid under "storyid" and tnoStoryId under
     * "tno_story_id", and nothing here links or checks one against the other.
     */
    @SerializedName("storyid")
    private String storyid;
    @SerializedName("tno_story_id")
    private String tnoStoryId;
    @SerializedName("storydate")
    private String storydate;
    @SerializedName("featured_image")
    private String featuredImage;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("storytitle")
    private String storytitle;
    @SerializedName("sectiontitle")
    private String sectiontitle;
    @SerializedName("sectionid")
    private String sectionid;
    @SerializedName("sectionslug")
    private String sectionslug;
    @SerializedName("section")
    private String section;
    /**
     * Both like values are raw strings from the payload, so an absent key yields null rather than
     * zero.
     */
    @SerializedName("like_comment")
    private String like_comment;
    @SerializedName("like_story")
    private String like_story;
    /**
     * has_video and count_video are independent strings, and nothing here keeps them consistent,
     * such as a count present while has_video is unset.
     */
    @SerializedName("has_video")
    private String has_video;

    public String getSectionslug() {
        return sectionslug;
    }

    public void setSectionslug(String sectionslug) {
        this.sectionslug = sectionslug;
    }

    @SerializedName("count_video")
    private String count_video;


    private String isChoose;

    public String getCount_video() {
        return count_video;
    }

    public void setCount_video(String count_video) {
        this.count_video = count_video;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public void setTnoStoryId(String tnoStoryId) {
        this.tnoStoryId = tnoStoryId;
    }

    public void setStorydate(String storydate) {
        this.storydate = storydate;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStorytitle(String storytitle) {
        this.storytitle = storytitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectiontitle = sectiontitle;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getStoryid() {
        return storyid;
    }

    public String getTnoStoryId() {return tnoStoryId;}

    public String getStorydate() {
        return storydate;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStorytitle() {
        return storytitle;
    }

    public String getSectiontitle() {
        return sectiontitle;
    }

    public String getSectionid() {
        return sectionid;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getLike_comment() {
        return like_comment;
    }

    public void setLike_comment(String like_comment) {
        this.like_comment = like_comment;
    }

    public String getLike_story() {
        return like_story;
    }

    public void setLike_story(String like_story) {
        this.like_story = like_story;
    }
}
