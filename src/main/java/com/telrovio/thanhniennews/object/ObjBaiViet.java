/*
 * Holds one article payload as Gson maps it from JSON. Each @SerializedName names the JSON key
 * that fills the field, so a Java field can be renamed freely, while changing an annotation string
 * changes which key is read. The top-level object carries ids, titles, a date, an HTML body, share
 * and like values and related posts. It nests an author, lists of images and videos, and a
 * section-title pair as static classes that Gson can build without an enclosing instance. Every
 * scalar, counts and ids included, is kept as a String, and keys missing from the JSON leave their
 * fields null, lists included, rather than empty.
 */
package com.telrovio.thanhniennews.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObjBaiViet {
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Declared after its accessors; Gson reads fields by reflection, so declaration order has no
     * effect on the mapping.
     */
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * The count is held as text, not as an int, so any arithmetic on it needs a parse first.
     */
    @SerializedName("count_video")
    private String count_video;

    public String getCount_video() {
        return count_video;
    }

    public void setCount_video(String count_video) {
        this.count_video = count_video;
    }

    @SerializedName("sectionslug")
    private String sectionslug;
    @SerializedName("poll_id")
    private String poll_id;
    /**
     * like_comment and like_story are plain strings as well; nothing here converts or validates
     * them.
     */
    @SerializedName("like_comment")
    private String like_comment;
    @SerializedName("like_story")
    private String like_story;
    @SerializedName("share_url")
    private String share_url;
    @SerializedName("sectiontitle")
    private String sectiontitle;

    public String getSectionslug() {
        return sectionslug;
    }

    public void setSectionslug(String sectionslug) {
        this.sectionslug = sectionslug;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSectiontitle() {
        return sectiontitle;
    }

    public void setSectiontitle(String sectiontitle) {
        this.sectiontitle = sectiontitle;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<ObjItemBox> getRelated_posts() {
        return related_posts;
    }

    public void setRelated_posts(List<ObjItemBox> related_posts) {
        this.related_posts = related_posts;
    }

    /**
     * The annotation still applies to the field below despite the blank line between them.
     */
    @SerializedName("related_posts")

    private List<ObjItemBox> related_posts;

    @SerializedName("storyid")
    private String storyid;
    @SerializedName("storydate")
    private String storydate;
    /**
     * The Java name differs from the JSON key featured_image; only the annotation string decides
     * which key is read.
     */
    @SerializedName("featured_image")
    private String featuredImage;
    @SerializedName("storytitle")
    private String storytitle;
    /**
     * Stored exactly as the JSON string delivers it; no processing happens in this class.
     */
    @SerializedName("htmlcontent")
    private String htmlcontent;
    @SerializedName("sectionid")
    private String sectionid;
    /**
     * Element types are the nested ImagesEntity and VideosEntity classes below, each filled from
     * one JSON array entry.
     */
    @SerializedName("images")
    private List<ImagesEntity> images;
    @SerializedName("videos")
    private List<VideosEntity> videos;

    public AuthorEntity getAuthor() {
        return author;
    }

    public void setAuthor(AuthorEntity author) {
        this.author = author;
    }

    /**
     * A single nested object, null when the key is absent from the JSON.
     */
    @SerializedName("author")
    private AuthorEntity author;

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public void setStorydate(String storydate) {
        this.storydate = storydate;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public void setStorytitle(String storytitle) {
        this.storytitle = storytitle;
    }

    public void setHtmlcontent(String htmlcontent) {
        this.htmlcontent = htmlcontent;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    public void setVideos(List<VideosEntity> videos) {
        this.videos = videos;
    }

    public String getStoryid() {
        return storyid;
    }

    public String getStorydate() {
        return storydate;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getStorytitle() {
        return storytitle;
    }

    public String getHtmlcontent() {
        return htmlcontent;
    }

    public String getSectionid() {
        return sectionid;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public List<VideosEntity> getVideos() {
        return videos;
    }

    /**
     * Author block whose list_post holds ObjItemBox items, the same element type as related_posts
     * on the outer object.
     */
    public static class AuthorEntity {
        @SerializedName("author_id")
        private String authorId;
        @SerializedName("author_name")
        private String authorName;
        @SerializedName("featured_image")
        private String featuredImage;
        /**
         * rating and totalReviewCount arrive as strings and stay strings; callers must parse them
         * before comparing or summing.
         */
        @SerializedName("rating")
        private String rating;
        @SerializedName("totalReviewCount")
        private String totalReviewCount;

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setFeaturedImage(String featuredImage) {
            this.featuredImage = featuredImage;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setTotalReviewCount(String totalReviewCount) {
            this.totalReviewCount = totalReviewCount;
        }

        public void setListPost(List<ObjItemBox> listPost) {
            this.listPost = listPost;
        }

        @SerializedName("list_post")
        private List<ObjItemBox> listPost;

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getFeaturedImage() {
            return featuredImage;
        }

        public String getRating() {
            return rating;
        }

        public String getTotalReviewCount() {
            return totalReviewCount;
        }

        public List<ObjItemBox> getListPost() {
            return listPost;
        }
    }

    /**
     * One image entry mapped from the keys id, type, url and caption, all kept as strings.
     */
    public static class ImagesEntity {
        @SerializedName("id")
        private String id;
        @SerializedName("type")
        private String type;
        @SerializedName("url")
        private String url;
        @SerializedName("caption")
        private String caption;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getCaption() {
            return caption;
        }
    }

    /**
     * One video entry; its snake_case keys video_thumb and video_url map to camelCase fields
     * through the annotations.
     */
    public static class VideosEntity {
        @SerializedName("video_thumb")
        private String videoThumb;
        @SerializedName("video_url")
        private String videoUrl;
        @SerializedName("type")
        private String type;
        @SerializedName("caption")
        private String caption;

        public void setVideoThumb(String videoThumb) {
            this.videoThumb = videoThumb;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getVideoThumb() {
            return videoThumb;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getType() {
            return type;
        }

        public String getCaption() {
            return caption;
        }
    }

    /**
     * A pair of names mapped from the keys name_parent and name.
     */
    public static class SectiontitleEntity {
        @SerializedName("name_parent")
        private String nameParent;
        @SerializedName("name")
        private String name;

        public void setNameParent(String nameParent) {
            this.nameParent = nameParent;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameParent() {
            return nameParent;
        }

        public String getName() {
            return name;
        }
    }
}
