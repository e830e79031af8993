/*
 * Models a section entry that Gson maps from JSON. It holds an id, a topic id, a title and slug, a
 * section colour and four background colours, normal and hover icons, a kind, and background
 * images, with separate portrait and landscape tablet variants, all as strings. Subsections are
 * lists of the same class, so sections form a tree of any depth; a leaf has a null or empty
 * subsection list. checkpns carries no @SerializedName, and its setter lets code fill it after
 * parsing.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjChuyenMuc {
    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("topic_id")
    private String topic_id;
    @SerializedName("title")
    private String title;
    @SerializedName("slug")
    private String slug;
    /**
     * Colours are kept as raw strings; nothing here parses or checks their format.
     */
    @SerializedName("sectioncolor")
    private String sectioncolor;
    @SerializedName("bgcolor1")
    private String bgcolor1;
    @SerializedName("bgcolor2")
    private String bgcolor2;
    @SerializedName("bgcolor3")
    private String bgcolor3;
    @SerializedName("bgcolor4")
    private String bgcolor4;

    @SerializedName("sectionicon")
    private String sectionicon;
    @SerializedName("sectionicon_hover")
    private String sectioniconHover;

    @SerializedName("section_kind")
    private String sectionKind;

    @SerializedName("background")
    private String background;
    /**
     * The Java name differs from the JSON key top_background_image; only the annotation string
     * decides which key is read.
     */
    @SerializedName("top_background_image")
    private String topBackgroudImage;
    @SerializedName("top_background_image_ipad_portrait")
    private String top_background_image_ipad_portrait;
    @SerializedName("top_background_image_ipad_landscape")
    private String top_background_image_ipad_landscape;

    public String getTop_background_image_ipad_portrait() {
        return top_background_image_ipad_portrait;
    }

    public void setTop_background_image_ipad_portrait(String top_background_image_ipad_portrait) {
        this.top_background_image_ipad_portrait = top_background_image_ipad_portrait;
    }

    public String getTop_background_image_ipad_landscape() {
        return top_background_image_ipad_landscape;
    }

    public void setTop_background_image_ipad_landscape(String top_background_image_ipad_landscape) {
        this.top_background_image_ipad_landscape = top_background_image_ipad_landscape;
    }

    /**
     * Without an annotation, Gson matches this by its own field name; otherwise it stays null
     * until setCheckpns is called.
     */
    private String checkpns;

    public String getCheckpns() {
        return checkpns;
    }

    public void setCheckpns(String checkpns) {
        this.checkpns = checkpns;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSectioncolor(String sectioncolor) {
        this.sectioncolor = sectioncolor;
    }

    public void setBgcolor1(String bgcolor1) {
        this.bgcolor1 = bgcolor1;
    }

    public void setBgcolor2(String bgcolor2) {
        this.bgcolor2 = bgcolor2;
    }

    public void setBgcolor3(String bgcolor3) {
        this.bgcolor3 = bgcolor3;
    }

    public void setBgcolor4(String bgcolor4) {
        this.bgcolor4 = bgcolor4;
    }

    public void setSectionicon(String sectionicon) {
        this.sectionicon = sectionicon;
    }

    public void setSectioniconHover(String sectioniconHover) {
        this.sectioniconHover = sectioniconHover;
    }

    public void setSectionKind(String sectionKind) {
        this.sectionKind = sectionKind;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setTopBackgroudImage(String topBackgroudImage) {
        this.topBackgroudImage = topBackgroudImage;
    }

    public void setSubsection(List<ObjChuyenMuc> subsection) {
        this.subsection = subsection;
    }

    /**
     * Each child is a full ObjChuyenMuc with its own subsection list, so a recursive walk must
     * handle null at every level.
     */
    @SerializedName("subsection")
    private List<ObjChuyenMuc> subsection;

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getSectioncolor() {
        return sectioncolor;
    }

    public String getBgcolor1() {
        return bgcolor1;
    }

    public String getBgcolor2() {
        return bgcolor2;
    }

    public String getBgcolor3() {
        return bgcolor3;
    }

    public String getBgcolor4() {
        return bgcolor4;
    }

    public String getSectionicon() {
        return sectionicon;
    }

    public String getSectioniconHover() {
        return sectioniconHover;
    }

    public String getSectionKind() {
        return sectionKind;
    }

    public String getBackground() {
        return background;
    }

    public String getTopBackgroudImage() {
        return topBackgroudImage;
    }

    /**
     * Returns the stored list itself, so edits through it change this section's children.
     */
    public List<ObjChuyenMuc> getSubsection() {
        return subsection;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
